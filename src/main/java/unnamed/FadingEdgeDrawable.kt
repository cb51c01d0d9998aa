/*
 * Draws a mask over pixels already on the canvas that erases one side, keeps the other and fades
 * between them across a band edgeSize wide, so moving progress from 0 to 1 and redrawing sweeps
 * the reveal across the view. The three paints share one shader and one matrix, and draw moves the
 * shader's local matrix onto the band on each call, mirroring it when revealLeft is false. Bounds
 * are fixed to viewWidth by viewHeight at construction, and setting progress does not itself cause
 * a redraw.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.core.math.MathUtils

class FadingEdgeDrawable(val revealLeft:Boolean,
                         val viewWidth: Int, edgeFraction: Float, val viewHeight: Int) : Drawable() {

    /**
     * No color is set, so the paint keeps its default opaque black, and DST_IN with full alpha
     * leaves covered pixels unchanged.
     */
    val solidPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    val gradientPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    /**
     * CLEAR sets covered pixels to fully transparent, whatever the paint's color.
     */
    val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    /**
     * Gradient width in pixels, e.g. viewWidth 200 and edgeFraction 0.25 give 50.
     */
    val edgeSize = viewWidth.toFloat() * edgeFraction
    /**
     * Only alpha matters under DST_IN: opaque at local x 0, fading to transparent at local x
     * edgeSize, and CLAMP holds the end values outside that span.
     */
    val shader = LinearGradient(
        0f,
        0f,
        edgeSize,
        0f,
        intArrayOf(Color.BLACK, toAlphaColor(0.92f), toAlphaColor(0.7f), toAlphaColor(
                0.3f), toAlphaColor(0.08f), 0),
        floatArrayOf(0f, 0.18f, 0.4f, 0.62f, 0.82f, 1f),
        Shader.TileMode.CLAMP
    )
    /**
     * Reused by every draw call and reset by setTranslate before each use.
     */
    val textGradientMatrix = Matrix()

    init {
        gradientPaint.setShader(this.shader)
        setBounds(0, 0, viewWidth, viewHeight)
    }

    /**
     * Not clamped: a value below 0 clears the whole view and a value above 1 keeps all of it, as
     * the band falls outside the bounds.
     */
    var progress = 0f

    /**
     * Builds a black color with only the alpha byte set, for example 0.7 gives 178 shifted into
     * the top byte; inputs outside 0 to 1 are clamped first.
     */
    fun toAlphaColor(alpha: Float): Int {
        return (MathUtils.clamp(alpha, 0f, 1f) * 255).toInt() shl 24
    }

    // Clears one side, keeps the other and blends a gradient edge between them at the position given by progress
    override fun draw(canvas: Canvas) {
        if (viewWidth > 0 && viewHeight > 0) {
            val totalSize = (viewWidth + edgeSize).toFloat()
            // With viewWidth 200, edgeSize 50: progress 0 gives bandStart -50 and bandEnd 0
            // (all cleared), 0.5 gives 75 and 125, 1 gives 200 and 250 (all kept). When mirrored
            // the band runs from the right edge to the left.
            val bandProgress = if (revealLeft) progress else 1f - progress
            // toInt truncates toward zero, so with edgeSize 50 a raw -37.5 becomes -37, keeping
            // the band on whole pixels.
            val bandStart = (bandProgress * totalSize - edgeSize).toInt().toFloat()
            val bandEnd = bandStart + edgeSize.toInt()
            val widthFloat = viewWidth.toFloat()
            val heightFloat = viewHeight.toFloat()
            // DST_IN keeps existing pixels in proportion to paint alpha and CLEAR erases them;
            // when revealLeft is true the left side is kept, otherwise the layout is mirrored.
            if (revealLeft) {
                if (bandEnd < widthFloat) {
                    // Starts one pixel inside the band and is clamped to 0 so the rectangle never
                    // begins left of the view.
                    val rightRectStart = bandEnd - 1.0f
                    canvas.drawRect(if (rightRectStart < 0.0f) 0.0f else rightRectStart, 0.0f, widthFloat, heightFloat, clearPaint)
                }
                if (bandStart > 0.0f) {
                    val leftRectEnd = bandStart + 1.0f
                    canvas.drawRect(0.0f, 0.0f, if (leftRectEnd > widthFloat) widthFloat else leftRectEnd, heightFloat, solidPaint)
                }
                // The gradient is drawn only when the band overlaps the view, clipped to its
                // bounds.
                if (bandEnd > 0.0f && bandStart < widthFloat) {
                    // Puts the shader's opaque end at bandStart, so alpha falls toward bandEnd and
                    // the kept side is on the left.
                    textGradientMatrix.setTranslate(bandStart, 0.0f)
                    shader.setLocalMatrix(textGradientMatrix)
                    canvas.drawRect(if (bandStart < 0.0f) 0.0f else bandStart, 0.0f, if (bandEnd > widthFloat) widthFloat else bandEnd, heightFloat, gradientPaint)
                }
            }else {
                if (bandStart > 0.0f) {
                    val leftRectEnd = bandStart + 1.0f
                    canvas.drawRect(0.0f, 0.0f, if (leftRectEnd > widthFloat) widthFloat else leftRectEnd, heightFloat, clearPaint)
                }
                if (bandEnd < widthFloat) {
                    val rightRectStart = bandEnd - 1.0f
                    canvas.drawRect(if (rightRectStart < 0.0f) 0.0f else rightRectStart, 0.0f, widthFloat, heightFloat, solidPaint)
                }
                if (bandEnd > 0.0f && bandStart < widthFloat) {
                    textGradientMatrix.setTranslate(bandEnd, 0.0f)
                    // The translate and negative x scale map local 0 to bandEnd and local edgeSize
                    // to bandStart, so it is opaque at bandEnd and transparent toward the cleared
                    // left side.
                    textGradientMatrix.preScale(-1.0f, 1.0f)
                    shader.setLocalMatrix(textGradientMatrix)
                    canvas.drawRect(if (bandStart < 0.0f) 0.0f else bandStart, 0.0f, if (bandEnd > widthFloat) widthFloat else bandEnd, heightFloat, gradientPaint)
                }
            }
        }
    }

    /**
     * Alpha and color filters are ignored; only progress and revealLeft change the output.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
