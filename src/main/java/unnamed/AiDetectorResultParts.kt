/*
 * Compose pieces of the AI detector result screen: a humanize button, a dialog that steps through
 * AI sentences, the rating and feedback prompts, and an overlay over the locked preview. Each
 * piece only reports taps through the callbacks it is given. The caller owns all state, including
 * which sentence index is open, and the overlay reports Unlock as a DocumentAction through one
 * onAction handler.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp

/** The app's text font: the platform's sans serif. */
val AppFontFamily: FontFamily = FontFamily.SansSerif

/** A click with the ripple [bounded] to the element or of [radius]. */
fun Modifier.clickableWithRipple(bounded: Boolean, radius: Dp, onClick: () -> Unit): Modifier =
    clickable(onClick = onClick)

/**
 * A button labelled from R.string.humanize that always spans the full width; fillMaxWidth is
 * chained after the caller's modifier, so the caller's own modifiers come first.
 */
@Composable
fun HumanizeButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth()) { Text(stringResource(R.string.humanize)) }
}

/** The AI sentence [index] of [sentences], why it reads as AI, with Previous/Next through the list. */
@Composable
fun AiSentenceDialog(sentences: List<HighlightSentence>, index: Int, onPrevious: () -> Unit, onNext: () -> Unit, onDismiss: () -> Unit) {
    // An index outside the list draws no dialog, and neither does an empty list, so callers need
    // not clamp it. Example: with 3 sentences, index 3 or -1 shows nothing.
    val sentence = sentences.getOrNull(index) ?: return
    // The buttons depend on the index. With 3 sentences, index 0 shows Close and Next, index 1
    // shows Previous and Next, and index 2 shows only Previous. From the last sentence the dialog
    // closes only through onDismissRequest.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.why_might_read_as_ai)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Dp(8f))) {
                // The sentence is wrapped in literal quotes, with its explanation unquoted beneath
                // it.
                Text("\"${sentence.text}\"")
                Text(sentence.explanation)
            }
        },
        confirmButton = { if (index < sentences.lastIndex) TextButton(onClick = onNext) { Text(stringResource(R.string.next)) } },
        dismissButton = {
            if (index > 0) TextButton(onClick = onPrevious) { Text(stringResource(R.string.aid_previous)) }
            else TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) }
        },
    )
}

/** The rating prompt: liked it, did not, or closed. */
@Composable
fun EnjoyingDialog(onNegative: () -> Unit, onDismiss: () -> Unit, onPositive: () -> Unit) {
    // Tapping outside calls onDismiss, which is separate from onNegative, so a plain dismissal is
    // not reported as "not really".
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.aid_enjoying_title)) },
        confirmButton = { TextButton(onClick = onPositive) { Text(stringResource(R.string.yes)) } },
        dismissButton = { TextButton(onClick = onNegative) { Text(stringResource(R.string.not_really)) } },
    )
}

/**
 * Both Cancel and tapping outside go to onDismiss, and only the send button calls onSend.
 */
@Composable
fun FeedbackDialog(onDismiss: () -> Unit, onSend: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.aid_feedback_title)) },
        text = { Text(stringResource(R.string.feedback_helps_improve_desc)) },
        confirmButton = { TextButton(onClick = onSend) { Text(stringResource(R.string.aid_send_feedback)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** Over the locked preview: Unlock. */
@Composable
fun AiDetectorPreviewOverlay(onAction: (DocumentAction) -> Unit) {
    // The box fills its parent, draws its background over the preview beneath it, and centres the
    // button.
    Box(Modifier.fillMaxSize().background(Color(0x66000000)), contentAlignment = Alignment.Center) {
        // Unlock is sent as DocumentAction.Unlock rather than through a callback of its own, so
        // the screen's single action handler decides what unlocking does.
        Button(onClick = { onAction(DocumentAction.Unlock) }) { Text(stringResource(R.string.unlock)) }
    }
}
