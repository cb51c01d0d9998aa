/*
 * Renders one row of a processing-step list in Compose: a status icon, a 12dp gap, then the step
 * label. drawStepItem lays out the row and delegates to drawStepIcon and drawStepLabel, which each
 * branch on the same ProcessingStepStatus value. A running step gets a continuously rotating star
 * and a shimmering label. A completed step gets a check mark and darker text. A pending step gets
 * a plain grey dot and lighter text.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.create_voice.processing.compose.ProcessingStepStatus
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

object ProcessingStepView {

    /**
     * Base style for the label. The completed and pending branches copy it and only swap the
     * colour. The running branch passes the same size, weight and family to drawShimmerText one by
     * one, so a change here must be repeated there.
     */
    val labelStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AppFontFamily,
    )

    /**
     * All three icon variants use this size, so the label starts at the same x position whatever
     * the status.
     */
    val iconSize = 16.dp


    @Composable
    fun drawStepItem(
        label: String,
        status: ProcessingStepStatus,
        modifier: Modifier = Modifier
    ) {
        // Centring vertically lines the 16dp icon up with the middle of the label's line box
        // rather than its top.
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            drawStepIcon(status = status)
            Spacer(modifier = Modifier.width(12.dp))
            drawStepLabel(label = label, status = status)
        }
    }

    @Composable
    fun drawStepLabel(label: String, status: ProcessingStepStatus) {
        // Each status picks only a colour or a rendering style; the label text itself is never
        // changed.
        when (status) {
            ProcessingStepStatus.Completed -> {
                Text(
                    text = label,
                    style = labelStyle.copy(color = colorResource(R.color.color_daynight_black80))
                )
            }

            // Only this branch ignores labelStyle and its colour resources; drawShimmerText
            // receives the font settings but no colour.
            ProcessingStepStatus.Running -> {
                drawShimmerText(
                    text = label,
                    fontFamily = AppFontFamily,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            }

            ProcessingStepStatus.Pending -> {
                Text(
                    text = label,
                    style = labelStyle.copy(color = colorResource(R.color.color_daynight_black30))
                )
            }
        }
    }

    @Composable
    fun drawStepIcon(status: ProcessingStepStatus) {
        when (status) {
            ProcessingStepStatus.Running -> {
                // The transition is remembered inside this branch, so it leaves composition when
                // the status stops being Running and the spin stops. Coming back to Running starts
                // again from 0 degrees.
                val infiniteTransition = rememberInfiniteTransition(label = "voice_step_star")
                // With linear easing and Restart, the star turns a full 360 degrees every 3000 ms,
                // a steady 120 degrees per second. Because 360 and 0 degrees look the same, the
                // jump back at each restart is not visible.
                val rotation: Float by infiniteTransition.animateFloat(
                    initialValue = 0f,
                    targetValue = 360f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 3000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart
                    ),
                    label = "voice_step_star_rotation"
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_star_blue_light),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .rotate(rotation),
                    contentScale = ContentScale.FillBounds
                )
            }

            ProcessingStepStatus.Completed -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_blue_light),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    contentScale = ContentScale.FillBounds
                )
            }

            ProcessingStepStatus.Pending -> {
                // Pending draws no image, only a tinted Box. clip comes before background so the
                // fill is painted inside the circle instead of the full square.
                Box(
                    modifier = Modifier
                        .size(iconSize)
                        .clip(CircleShape)
                        .background(colorResource(R.color.color_daynight_black30)),
                )

            }
        }
    }

}
