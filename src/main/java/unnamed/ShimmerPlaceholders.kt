package unnamed

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Light, dark, light, so a dark band crosses otherwise light text.
 */
val shimmerColors = listOf(
    Color(0xFFD9D9D9),
    Color(0xFF7C7C7C),
    Color(0xFFD9D9D9),
)

/**
 * Draws a shimmering text.
 *
 * @param text Text to display.
 * @param fontFamily Font of the text.
 * @param fontSize Size of the font.
 * @param fontWeight Weight of the font.
 * @param modifier Modifier applied to the text.
 * @param durationMillis Duration of the animation in milliseconds. Defaults to 1400ms.
 * @param colors Colors of the shimmer. Defaults to shimmerColors.
 */
@Composable
fun drawShimmerText(
    text: String,
    fontFamily: FontFamily,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    modifier: Modifier = Modifier,
    durationMillis: Int = 1400,
    colors: List<Color> = shimmerColors
) {
    // The band position moves linearly from -500 to 1000 pixels each cycle, then jumps back to
    // -500 instead of reversing.
    val shimmerOffset by rememberInfiniteTransition(
        label = "shimmer"
    ).animateFloat(
        initialValue = -500f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer-offset"
    )

    // The gradient spans the 300 pixels ending at shimmerOffset. The default clamp tile mode
    // extends the light end colours outside it, so text beyond x = 1000 never shows the dark band.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            brush = Brush.linearGradient(
                colors = colors,
                start = Offset(shimmerOffset - 300f, 0f),
                end = Offset(shimmerOffset, 0f)
            ),
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily
        )
    )
}
