/*
 * Draws a rounded rectangle in three layers: a solid fill, a horizontal translucent gradient over
 * it, and a thin gradient outline on top. onBoundsChange rebuilds both gradient shaders to span
 * the current width, and draw paints the layers in that order. The shape is inset by half the
 * stroke so the outline stays inside the bounds.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class GradientBorderDrawable(resources: Resources, fillColor: Int) : Drawable() {

    /**
     * Both sizes are in dp scaled by density. At density 2.0, for example, the radius is 32px and
     * the stroke 2px.
     */
    private val cornerRadius = 16f * resources.displayMetrics.density
    private val strokeWidth = 1f * resources.displayMetrics.density

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = fillColor
    }

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@GradientBorderDrawable.strokeWidth
    }

    private val rect = RectF()

    private val gradientStartColor = Color.parseColor("#3300C8FF")
    private val gradientEndColor = Color.parseColor("#0000AFFF")
    private val strokeStartColor = Color.parseColor("#FF00C8FF")
    private val strokeEndColor = Color.parseColor("#0000C8FF")

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val halfStroke = strokeWidth / 2f

        // The half-stroke inset keeps the stroke, which is centred on the path, from being clipped
        // at the edges. A 2px stroke moves each side in by 1px.
        rect.set(
            bounds.left + halfStroke,
            bounds.top + halfStroke,
            bounds.right - halfStroke,
            bounds.bottom - halfStroke
        )

        // The order matters: fill first, then the gradient tint, then the outline on top.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint)

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val width = bounds.width().toFloat()
        // A width of zero or less skips shader creation and keeps any earlier shaders. Until a
        // positive width arrives, both gradient paints have no shader.
        if (width <= 0) return

        gradientPaint.shader = LinearGradient(
            0f, 0f, width, 0f,
            gradientStartColor, gradientEndColor,
            Shader.TileMode.CLAMP
        )

        strokePaint.shader = LinearGradient(
            0f, 0f, width, 0f,
            strokeStartColor, strokeEndColor,
            Shader.TileMode.CLAMP
        )
    }

    override fun setAlpha(alpha: Int) {
        // Alpha and the color filter apply only to the gradient and stroke paints, so the solid
        // fill is unaffected.
        gradientPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        gradientPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
