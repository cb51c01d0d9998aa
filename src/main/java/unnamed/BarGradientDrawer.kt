/*
 * Draws a stack of rounded bars, each filled with a solid colour and then overlaid with a
 * horizontal gradient that sweeps across as the progress state goes from 0 to 1. Each call
 * rebuilds the shader and reads progress, so it must run once per frame. The same RectF and Matrix
 * are mutated for every bar, so one instance should not draw two targets at the same time.
 */
package unnamed

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class BarGradientDrawer(
    private val barHeight: Float,
    private val barSpacing: Float,
    private val cornerRadius: Float,
    private val shiftPerBar: Float,
    private val solidPaint: Paint,
    private val solidColor: Color,
    private val gradientPaint: Paint,
    private val gradientColorStart: Color,
    private val gradientColorMid: Color,
    private val gradientColorEnd: Color,
    private val barCount: Int,
    private val barBounds: RectF,
    private val shaderMatrix: Matrix,
    private val progress: State<Float>,
) : (DrawTarget) -> Unit {

    override fun invoke(target: DrawTarget) {
        val widthPx = target.size().width
        // A zero or negative width would give zero-width bars and a zero-length gradient, so
        // drawing is skipped.
        if (widthPx <= 0f) return

        val barHpx = target.toPx(barHeight)
        val barSpacingPx = target.toPx(barSpacing)
        val radiusPx = target.toPx(cornerRadius)
        val shiftPerBarPx = target.toPx(shiftPerBar)
        // The gradient is 1.5 times the bar area's width, so one sweep band covers a bar with room
        // to spare.
        val gradientWidth = widthPx * 1.5f
        // The band slides from -2w at progress 0 to +2w at progress 1. For example, with w = 100,
        // progress 0.5 gives an offset of 0, which puts the band at the left edge.
        val offsetX = widthPx * -2f + widthPx * 4f * progress.value

        solidPaint.color = solidColor.toArgb()

        // Both ends use the edge colour, and CLAMP extends them past the band. Everything outside
        // the sweep therefore shows the edge colour rather than a hard cut.
        val colors = intArrayOf(
            ColorValue.gradientEdge.toArgb(),
            gradientColorStart.toArgb(),
            gradientColorMid.toArgb(),
            gradientColorEnd.toArgb(),
            ColorValue.gradientEdge.toArgb(),
        )
        // These stops must match the five colours one to one: edge at 0, start at 0.3, mid at 0.5,
        // end at 0.7, edge at 1.
        val positions = floatArrayOf(0f, 0.3f, 0.5f, 0.7f, 1f)
        val gradient = LinearGradient(
            0f,
            0f,
            gradientWidth,
            0f,
            colors,
            positions,
            Shader.TileMode.CLAMP,
        )
        gradientPaint.shader = gradient

        val canvas = nativeCanvasOf(target.drawContext().canvas())

        for (i in 0 until barCount) {
            // Bars shrink linearly from full width to 60%. With three bars the factors are 1, 0.8
            // and 0.6. The single-bar case avoids dividing by zero.
            val widthFactor = if (barCount == 1) 1f else 1f - (i.toFloat() / (barCount - 1)) * 0.4f
            val barW = widthPx * widthFactor
            // Bars are laid out top to bottom from y = 0 with no outer margin, each one height
            // plus spacing below the last.
            val top = i * (barHpx + barSpacingPx)
            val bottom = top + barHpx
            val shift = i * shiftPerBarPx

            barBounds.set(0f, top, barW, bottom)
            canvas.drawRoundRect(barBounds, radiusPx, radiusPx, solidPaint)

            // Subtracting i times the shift makes each lower bar's band trail further behind,
            // which staggers the sweep down the stack.
            shaderMatrix.setTranslate(offsetX - shift, 0f)
            gradientPaint.shader?.setLocalMatrix(shaderMatrix)
            canvas.drawRoundRect(barBounds, radiusPx, radiusPx, gradientPaint)
        }
    }
}
