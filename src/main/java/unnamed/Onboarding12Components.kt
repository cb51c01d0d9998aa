package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** An onboarding step's heading. */
@Composable
fun OnboardingTitle(titleRes: Int) {
    Text(
        text = stringResource(titleRes),
        color = colorResource(R.color.black),
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily,
        lineHeight = 31.sp,
    )
}

/** The filled call-to-action button of the Compose screens. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    enabledColor: Color = colorResource(R.color.accent_blue),
    shape: Shape = RoundedCornerShape(24.dp),
    fontSize: TextUnit = 16.sp,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        contentPadding = contentPadding,
        colors = ButtonDefaults.buttonColors(containerColor = enabledColor, contentColor = Color.White),
    ) {
        Text(text, fontSize = fontSize, fontWeight = FontWeight.Bold, fontFamily = appFontFamily)
    }
}

/** A plain text field in the app's face. */
@Composable
fun InputTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, fontSize: TextUnit = 16.sp) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(color = colorResource(R.color.black), fontSize = fontSize, fontFamily = appFontFamily),
    )
}

/** A role's feature page: its image, title, description and the continue button. */
@Composable
fun NavigationScreen(state: Onboarding12UiState, onNext: () -> Unit, onBack: () -> Unit, modifier: Modifier = Modifier) {
    val page = state.currentStep.getStepContent() as? SimplePage ?: return
    Column(
        modifier = modifier.fillMaxSize().background(colorResource(R.color.white)).systemBarsPadding().padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(27.dp))
        Image(
            painterResource(page.imageRes), null,
            Modifier.fillMaxWidth().weight(1f),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.height(24.dp))
        OnboardingTitle(page.titleRes)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(page.subtitleRes), color = colorResource(R.color.black_60), fontSize = 16.sp, fontFamily = appFontFamily)
        Spacer(Modifier.height(24.dp))
        PrimaryButton(
            text = stringResource(R.string.continue_str),
            onClick = onNext,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 16.dp),
        )
        Spacer(Modifier.height(16.dp))
    }
}
