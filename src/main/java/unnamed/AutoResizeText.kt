/*
 * Fits a single line of text by shrinking its font after each layout that overflows, one point per
 * pass, until it fits or reaches minFontSize. Each shrink writes state, so Compose lays the text
 * out again and the check repeats.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** One line of text drawn at [maxFontSize], shrunk a point at a time down to [minFontSize] while it overflows. */
@Composable
fun AutoResizeText(
    text: String,
    maxFontSize: TextUnit,
    minFontSize: TextUnit,
    color: Color,
    fontFamily: FontFamily,
    fontWeight: FontWeight,
) {
    // The size is keyed on text, so new text starts again at maxFontSize. A change in the size
    // bounds alone does not reset it.
    var fontSize by remember(text) { mutableStateOf(maxFontSize) }
    Text(
        text = text,
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        fontWeight = fontWeight,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { layout ->
            if (layout.hasVisualOverflow && fontSize.value > minFontSize.value) {
                // Example: with max 20 and min 12, text still overflowing at 13 drops to 12 and
                // then stays there even if it still overflows.
                fontSize = maxOf(fontSize.value - 1f, minFontSize.value).sp
            }
        },
    )
}
