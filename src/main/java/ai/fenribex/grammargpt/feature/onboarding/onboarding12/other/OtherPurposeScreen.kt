/*
 * Shows the onboarding step where the user types their own purpose, and draws it only when the
 * current step's content is an OtherPurpose. The text lives in the caller's Onboarding12UiState,
 * and each edit is passed up through onTextChanged, so the field always shows what the state
 * holds. When the screen first appears, the input takes focus and the keyboard is asked to open.
 * The remaining-character counter, the hint shown while the text is empty, and the enablement of
 * Continue all come from that one string.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding12.other

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.InputTextField
import unnamed.Onboarding12UiState
import unnamed.OnboardingTitle
import unnamed.OtherPurpose
import unnamed.getStepContent
import unnamed.PrimaryButton
import unnamed.appFontFamily

@Composable
fun OtherPurposeScreen(
    state: Onboarding12UiState,
    onTextChanged: (String) -> Unit,
    onContinue: () -> Unit,
    onBackToRoleSelection: () -> Unit,
    modifier: Modifier = Modifier
) {
    // For any other step content the cast yields null, so the function returns before composing
    // anything.
    val stepContent = state.currentStep.getStepContent() as? OtherPurpose ?: return

    val white = colorResource(id = R.color.white)
    val black10 = colorResource(id = R.color.black_10)
    val black30 = colorResource(id = R.color.black_30)
    val accentBlue = colorResource(id = R.color.accent_blue)

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on Unit, so this runs once when the screen enters composition, not on each keystroke;
    // if there is no keyboard controller, only the show call is skipped.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    val textLength = state.otherPurposeText.length
    val maxLength = 99
    // The counter is 99 minus the current length, so 12 typed characters show 87.
    val remainingChars = maxLength - textLength
    // isNotBlank keeps Continue disabled for text made only of spaces, even though the hint is
    // already hidden then.
    val isContinueEnabled = state.otherPurposeText.isNotBlank()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(white)
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(27.dp))

        OnboardingTitle(stepContent.roleCard.labelRes)

        Spacer(modifier = Modifier.height(16.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 120.dp)
                .border(1.dp, black10, RoundedCornerShape(24.dp))
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            Text(
                text = "$remainingChars",
                modifier = Modifier.align(Alignment.TopEnd),
                color = black30,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily
            )

            // The hint is drawn under the field in the same Box and disappears with the first
            // character, so it acts as a placeholder.
            if (state.otherPurposeText.isEmpty()) {
                Text(
                    text = stringResource(id = stepContent.hintRes),
                    modifier = Modifier.align(Alignment.TopStart).padding(end = 40.dp),
                    color = black30,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = appFontFamily
                )
            }

            InputTextField(
                value = state.otherPurposeText,
                onValueChange = { value ->
                    onTextChanged(value)
                },
                modifier = Modifier.fillMaxWidth().padding(end = 40.dp).focusRequester(focusRequester),
                fontSize = 16.sp
            )
        }

        // Tapping the empty area below the input goes back to role selection
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onBackToRoleSelection
                )
        )

        // The weighted Spacer above takes all leftover height, so this button sits at the bottom
        // of the padded area.
        PrimaryButton(
            text = stringResource(id = R.string.continue_str),
            onClick = onContinue,
            modifier = Modifier.fillMaxWidth(),
            enabled = isContinueEnabled,
            contentPadding = PaddingValues(vertical = 16.dp),
            enabledColor = accentBlue,
            shape = RoundedCornerShape(24.dp),
            fontSize = 16.sp
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}
