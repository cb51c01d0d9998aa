/*
 * Draws an animated AI-score card. ScoreCard turns an integer score into a band, a counting
 * percent and a colour, then passes the band and the animated fraction to ScoreTrack. ScoreTrack
 * paints a grey half-ring with a gradient arc over it. The first time the card is composed, the
 * percent counts up from 0 to the score over two seconds, and both the number and the arc follow
 * that one animated value.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.R
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import unnamed.appFontFamily

@Composable
fun ScoreCard(score: Int, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val surfaceColor = Color(ContextCompat.getColor(context, R.color.toast_bg))

    // The band picks the arc's gradient stops in ScoreTrack. It comes from the final score, not
    // the animated one, so the stop set is fixed from the first frame. Negative scores fall into
    // ZERO, and 50 and above into HIGH.
    val band = when {
        score <= 0 -> ScoreBand.ZERO
        score < 50 -> ScoreBand.LOW
        else -> ScoreBand.HIGH
    }
    val secondaryTextColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black60))
    val ringStart = colorResource(R.color.mint_teal)
    val ringMid = colorResource(R.color.azure_bright)
    val ringEnd = colorResource(R.color.violet_bright)

    // Starts from 0 and animates up to the score once the card is shown
    val started = rememberSaveable { mutableStateOf(false) }
    // started is false only in the first composition, so the animation's first target is 0 and
    // this effect then retargets it to score. Because the flag is saveable, after a restore it is
    // already true and the number appears at score without counting up. A later change of score
    // animates from the current value to the new one.
    LaunchedEffect(score) { started.value = true }
    val animated = animateIntAsState(
        targetValue = if (started.value) score else 0,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "score-percent",
    )
    // This clamped copy is used only for the colour. The text and the arc read the raw animated
    // value, and ScoreTrack clamps the sweep itself.
    val percent = animated.value.coerceIn(0, 100)

    // The colour runs from ringStart to ringMid over 0..40, then from ringMid to ringEnd over
    // 40..50, and stays at ringEnd from 50 up. For example, percent 20 gives lerp(start, mid, 0.5)
    // and percent 45 gives lerp(mid, end, 0.5).
    val ringProgressColor = when {
        percent <= 0 -> ringStart
        percent <= 40 -> lerp(ringStart, ringMid, percent / 40f)
        percent < 50 -> lerp(ringMid, ringEnd, (percent - 40) / 10f)
        else -> ringEnd
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(32.dp))
            .background(surfaceColor)
            .padding(horizontal = 20.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = "${animated.value}%",
                fontSize = 48.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = appFontFamily,
                color = ringProgressColor,
            )
            // The label is chosen from score, not the animated value, so it shows its final
            // wording while the number is still counting.
            Text(
                text = stringResource(
                    if (score <= 0) R.string.no_ai_content_detected else R.string.likely_ai_generated,
                ),
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily,
                color = secondaryTextColor,
            )
        }
        Spacer(Modifier.width(12.dp))
        // The fraction runs 0..1 from the animated value; for example, 73 gives 0.73, a sweep of
        // about 131 degrees.
        ScoreTrack(
            band = band,
            fraction = animated.value / 100f,
            modifier = Modifier
                .width(124.dp)
                .height(76.dp),
        )
    }
}

@Composable
fun ScoreTrack(band: ScoreBand, fraction: Float, modifier: Modifier) {
    val trackColor = colorResource(R.color.gray_track)
    // Gradient stops of the progress arc for each score band
    val gradientColors = when (band) {
        // ZERO repeats the same colour so the brush still gets two stops and paints one solid
        // colour.
        ScoreBand.ZERO -> listOf(
            Color(colorResource(R.color.mint_teal).value),
            Color(colorResource(R.color.mint_teal).value),
        )
        ScoreBand.LOW -> listOf(
            Color(colorResource(R.color.mint_teal).value),
            Color(colorResource(R.color.azure_bright).value),
        )
        ScoreBand.HIGH -> listOf(
            Color(colorResource(R.color.mint_teal).value),
            Color(colorResource(R.color.azure_bright).value),
            Color(colorResource(R.color.violet_bright).value),
        )
    }

    Canvas(modifier = modifier) {
        val strokeWidth = 12.dp.toPx()
        // The arc bounds are a square as wide as the canvas minus one stroke, inset by half a
        // stroke so the stroke's outer edge stays inside the canvas. With the 124 dp width this
        // gives 112 dp, and the half-ring's round caps reach 68 dp down, within the 76 dp height.
        val diameter = size.width - strokeWidth
        val topLeft = Offset(strokeWidth / 2f, strokeWidth / 2f)
        val arcSize = Size(diameter, diameter)
        val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        // This is the full grey track. Start angle 180 is the left point, and a positive 180 sweep
        // goes clockwise over the top to the right point.
        drawArc(
            color = trackColor,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
        // The progress arc is drawn over the track from the same left point. The horizontal
        // gradient spans the canvas width, so a point's colour depends on its x position, and
        // fraction 0.5 ends at the top.
        drawArc(
            brush = Brush.horizontalGradient(gradientColors),
            startAngle = 180f,
            sweepAngle = 180f * fraction.coerceIn(0f, 1f),
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
    }
}
