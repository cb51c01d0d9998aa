/*
 * Renders the AI-detector score card: a percentage that counts up from zero, a verdict line, and a
 * half-ring gauge on the right. ScoreCard holds the animation state and reads the animated value
 * once. It passes that same number to the text, to scoreColor for the number's tint, and as a
 * fraction to SemicircleProgress. The gauge's gradient comes from the final score's band, while
 * the fill and the number color follow the animated value.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import androidx.compose.animation.core.LinearOutSlowInEasing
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
import ai.fenribex.grammargpt.R
import unnamed.AppFonts
import unnamed.ScoreBandColors

/**
 * Score headline card. AI score output percentage + verdict + a semicircular progress bar that
 * fills clockwise on mount.
 *
 * **Color rule** AI score drives the number color:
 * - 0% mint, fades to the second color at 40%, then to the third color at 50% and above.
 * - A gray track is always drawn underneath so the "unfilled" portion reads as a track.
 *
 * **Animation** fires once per result (flag persists through rotation). Easing
 * is `LinearOutSlowInEasing`.
 */
@Composable
internal fun ScoreCard(score: Int, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val cardBg = Color(ContextCompat.getColor(context, R.color.toast_bg))
    val titleFont = AppFonts.fontFamily()
    // Taken from the final score, not the animated value, so the gauge keeps one gradient for the
    // whole count-up.
    val band = ScoreBand.fromScore(score)
    val verdictColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black60))
    val mint = colorResource(R.color.mint_teal)
    val indigo = colorResource(R.color.azure_bright)
    val red = colorResource(R.color.violet_bright)

    // Animate ONCE per result then "freeze"; the flag survives configuration changes.
    val started = rememberSaveable { mutableStateOf(false) }
    // The first composition targets 0, and this effect then flips the flag so the value animates
    // from 0 to score. After a rotation the restored flag is already true, so the animator starts
    // at score and does not replay. A later new score animates from the old value to the new one.
    LaunchedEffect(score) {
        started.value = true
    }
    val rawProgress = animateIntAsState(
        targetValue = if (started.value) score else 0,
        animationSpec = tween(durationMillis = 2000, easing = LinearOutSlowInEasing),
        label = "score-percent",
    )
    // Read once per recomposition; both consumers (scoreColor + SemicircleProgress) consume it.
    val progress = rawProgress.value
    val numberColor = scoreColor(progress, mint, indigo, red)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(32.dp))
            .background(cardBg)
            .padding(horizontal = 20.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "${progress}%",
                color = numberColor,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = titleFont,
            )
            // Chosen from the final score, not progress: 0 or below shows the no-content text, and
            // even a score of 1 shows the likely-AI text.
            Text(
                text = stringResource(
                    if (score <= 0) R.string.no_ai_content_detected
                    else R.string.likely_ai_generated,
                ),
                color = verdictColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = titleFont,
            )
        }
        Spacer(Modifier.width(12.dp))
        // Progress 73 becomes fraction 0.73, which is a 131.4 degree sweep.
        SemicircleProgress(
            band = band,
            fraction = progress / 100f,
            modifier = Modifier
                .width(124.dp)
                .height(76.dp),
        )
    }
}

@Composable
private fun SemicircleProgress(
    band: ScoreBand,
    fraction: Float,
    modifier: Modifier = Modifier,
) {
    val trackColor = colorResource(R.color.gray_track)
    val gradientColors = ScoreBandColors.gradientColors(band)

    Canvas(modifier = modifier) {
        // Everything is inset by half the stroke so the stroke edges and round caps stay inside
        // the canvas. At 124 by 76 dp the oval is 104 by 112 dp with its center 66 dp down, so the
        // caps reach exactly 76 dp and the sides reach 0 and 124 dp.
        val stroke = 20.dp.toPx()
        val radius = stroke / 2f
        val topLeft = Offset(radius, radius)
        val sweep = size.width - stroke
        // Doubled because only the top half of this oval is drawn, and that half must fill the
        // height left after the inset.
        val arcDiameter = (size.height - stroke) * 2f
        val arcSize = Size(sweep, arcDiameter)

        // Background track across whole semicircle.
        drawArc(
            color = trackColor,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )

        // Start angle 180 is the left end, and a positive sweep runs clockwise over the top. The
        // 0.01 floor keeps a 1.8 degree arc, so a 0% score still shows a round dot on the track.
        val sweepAngle = 180f * fraction.coerceIn(0f, 1f).coerceAtLeast(0.01f)
        // The single color is repeated so the gradient gets two stops.
        val brush = if (gradientColors.size == 1) {
            Brush.linearGradient(colors = listOf(gradientColors[0], gradientColors[0]))
        } else {
            // Spans the full arc width rather than just the filled part, so a partial fill shows
            // only the left portion of the colors.
            Brush.horizontalGradient(
                colors = gradientColors,
                startX = topLeft.x,
                endX = topLeft.x + arcSize.width,
            )
        }
        drawArc(
            brush = brush,
            startAngle = 180f,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
    }
}

/**
 * % → color curve.
 *  - 0% = pure [start], ramping to pure [indigo]@40%, then ramping to pure [red]@50%.
 *  - 20% lands halfway between start and indigo.
 *  - 45% lands halfway between indigo and red.
 *  - 50%+ saturates at [red].
 */
private fun scoreColor(percent: Int, start: Color, indigo: Color, red: Color): Color {
    val clamped = percent.coerceIn(0, 100)
    return when {
        clamped <= 0 -> start
        // For example, 10 gives t = 0.25, a quarter of the way to indigo, while 48 reaches the
        // next branch with t = 0.8 toward red.
        clamped <= 40 -> lerp(start, indigo, clamped / 40f)
        clamped < 50 -> lerp(indigo, red, (clamped - 40) / 10f)
        else -> red
    }
}
