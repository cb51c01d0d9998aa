/*
 * Provides two composables for a confirmation sheet. DeleteConfirmDialog puts VoiceDialogContent
 * inside a ResultSheet with fixed padding and the exit-dialog background, and passes its three
 * callbacks straight through. ActionText draws a full-width, 60dp-tall, rounded and clickable text
 * button.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DeleteConfirmDialog(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
    onContinue: () -> Unit,
    ) {
    // The third argument is positional null between named ones. onDismiss goes both to the sheet
    // and to the content, so a dismissal from either one reaches the same callback.
    ResultSheet(
        onDismiss = onDismiss,
        padding = Padding(16f, 20f, 16f, 24f),
        null,
        backgroundColor = R.color.exit_dialog_bg,
        content = {
            VoiceDialogContent(
                onContinue = onContinue,
                onDelete = onDelete,
                onDismiss = onDismiss
            )
        },
    )
}

@Composable
fun ActionText(
    text: String,
    bg: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(16.dp)
    // clip comes before clickable, so the touch ripple stays inside the 16dp corners. The same
    // shape is also given to background so the fill matches.
    Box(
        Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(shape)
            .background(
                bg,
                shape = shape
            )
            .clickable(onClick = onClick)) {
        TextComposable(
            text = text,
            color = textColor,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MontserratFontFamily
            )
        )
    }
}
