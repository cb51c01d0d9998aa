/*
 * Builds the contents of a dialog in which the user types the name of a dialect to request.
 * DialectRequestDialog owns the typed text as saveable state and passes it down through
 * DialectRequestContent to DialectRequestInput, and each edit comes back up through onTextChange.
 * The input requests focus when it first appears, shows a placeholder while empty, and has a
 * counter that turns red beyond 100 characters. Longer text is not cut off. Pressing Send hands
 * the current text to onSend, but only when canSend is true and the text is not empty.
 */
package ai.fenribex.grammargpt.feature.paraphrase.dialect.compose

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.AppDialog
import unnamed.AppFontFamily
import unnamed.AppTextField
import unnamed.DialogButton
import unnamed.DialogButtonStyle
import unnamed.DialogHeader
import unnamed.Qq0

// CONSTANTS
private const val CHAR_LIMIT = 100

private val ContentPadding = PaddingValues(16.dp)
/**
 * Fixed height of the input card; the text area takes whatever space the counter leaves and
 * scrolls when the text grows taller than that.
 */
private val InputHeight = 136.dp

// -------------------------------------------------------------
// SUB-COMPOSABLES
// -------------------------------------------------------------

// 1. Character Counter: Hiển thị số lượng ký tự
@Composable
private fun CharacterCounter(currentLength: Int, modifier: Modifier) {
    val count = currentLength
    val limit = CHAR_LIMIT

    val limitColor = colorResource(R.color.color_daynight_black30)
    // The counter turns red only when the limit is exceeded: 100/100 keeps the normal colour,
    // while 101/100 turns red.
    val remainingColor = if (count > limit) {
        colorResource(R.color.red)
    } else {
        colorResource(R.color.color_daynight_black80)
    }

    Text(
        text = buildAnnotatedString {
            // Two styled spans colour the count and the "/limit" suffix separately, so 42
            // characters renders "42" in the darker colour and "/100" in the lighter one.
            withStyle(style = SpanStyle(color = remainingColor)) {
                append(count.toString())
            }
            withStyle(style = SpanStyle(color = limitColor)) {
                append("/$limit")
            }
        },
        modifier = modifier,
        fontSize = 14.sp,
        fontWeight = Qq0.g,
        fontFamily = AppFontFamily
    )
}

// 2. Input Card: Chứa TextField, Hint và Character Counter
@Composable
private fun DialectRequestInput(
    text: String,
    onTextChange: (String) -> Unit
) {
    val inputState = remember { FocusRequester() }

    val hintTextColor = colorResource(R.color.color_daynight_black30)

    // The constant key runs this once, when the input enters composition, rather than on every
    // recomposition; by then the focusRequester modifier below is attached.
    LaunchedEffect(true) {
        inputState.requestFocus()
    }

    Column(modifier = Modifier
        .fillMaxWidth()
        .height(InputHeight)
        .background(
            color = colorResource(R.color.secondary_button_bg),
            RoundedCornerShape(16.dp)
        )
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp)
    ) {
        // weight(1f) gives this box all the column height left after the padding and the counter.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
        ) {
            // The placeholder is drawn first, so the Box stacks the text field over it, and it
            // disappears with the first typed character.
            if (text.isEmpty()) {
                Text(
                    text = stringResource(R.string.e_g_english_south_africa),
                    fontSize = 16.sp,
                    color = hintTextColor,
                    fontWeight = Qq0.g,
                    fontFamily = AppFontFamily
                )
            }
            AppTextField(
                text,
                onTextChange,
                Modifier
                    .fillMaxWidth()
                    .focusRequester(inputState)
            )
        }
        // Receives the raw length, so any text beyond the limit is still counted.
        CharacterCounter(
            currentLength = text.length,
            modifier = Modifier.align(Alignment.End)
        )
    }
}

// 3. Input View: Chứa Title, Description, Input và Send button
@Composable
fun DialectRequestContent(
    text: String,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    onClose: () -> Unit,
    canSend: Boolean = true
) {
    DialogHeader(stringResource(R.string.request_a_dialect), onClose)

    Spacer(Modifier.height(24.dp))

    Text(
        text = stringResource(R.string.cant_find_your_dialect),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        fontWeight = Qq0.g,
        fontFamily = AppFontFamily,
        color = colorResource(R.color.color_daynight_black80)
    )

    Spacer(Modifier.height(16.dp))

    DialectRequestInput(
        text = text,
        onTextChange = onTextChange
    )

    Spacer(Modifier.height(24.dp))

    // The check runs at click time, so the button always looks the same, and presses on empty text
    // or with canSend false do nothing.
    DialogButton(
        stringResource(R.string.send),
        colorResource(R.color.zomp),
        DialogButtonStyle.Primary,
        { if (canSend && text.isNotEmpty()) onSend() }
    )
}

// -------------------------------------------------------------
// MAIN COMPOSABLE (Dialog Entry Point)
// -------------------------------------------------------------

@Composable
fun DialectRequestDialog(
    onSend: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts empty, and rememberSaveable keeps the typed text across configuration changes and
    // saved-state restoration.
    var dialect by rememberSaveable { mutableStateOf("") }

    AppDialog(onDismiss, ContentPadding) {
        // onSend reads dialect when it is called, so it always receives the latest typed text
        // rather than the value from composition time.
        DialectRequestContent(
            text = dialect,
            onTextChange = { dialect = it },
            onSend = { onSend(dialect) },
            onClose = onDismiss
        )
    }
}
