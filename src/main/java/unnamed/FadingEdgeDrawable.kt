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

class FadingEdgeDrawable(val platformCheck:Boolean,
                         val orientation: Int, edgeFraction: Float, val targetSize: Int) : Drawable() {

    val solidPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    val gradientPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    val textPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    /**
     * Gradient width in pixels, e.g. orientation 200 and edgeFraction 0.25 give 50.
     */
    val edgeSize = orientation.toFloat() * edgeFraction
    /**
     * Opaque black at x=0 fading to fully transparent at edgeSize; CLAMP holds the end colors
     * beyond that range.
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
    val textGradientMatrix = Matrix()

    init {
        gradientPaint.setShader(this.shader)
        setBounds(0, 0, orientation, targetSize)
    }

    var mFadeValue = 0f

    fun toAlphaColor(alpha: Float): Int {
        // Only the alpha byte is set and RGB is zero, e.g. 0.5 gives 127 shl 24.
        return (MathUtils.clamp(alpha, 0f, 1f) * 255).toInt() shl 24
    }

    // Clears one side, keeps the other and blends a gradient edge between them at the position given by mFadeValue
    override fun draw(canvas: Canvas) {
        // Nothing is drawn when either dimension is zero or negative.
        if (orientation > 0 && targetSize > 0) {
            val totalSize = (orientation + edgeSize).toFloat()
            // With orientation 200, edgeSize 50: mFadeValue 0 gives textSize -50 and rectSize 0
            // (all cleared), 0.5 gives 75 and 125, 1 gives 200 and 250 (all kept).
            val textSize = (mFadeValue * totalSize - edgeSize).toInt().toFloat()
            val rectSize = textSize + edgeSize.toInt()
            val orientationFloat = orientation.toFloat()
            val radius = targetSize.toFloat()
            // DST_IN keeps existing pixels in proportion to paint alpha and CLEAR erases them;
            // when platformCheck is true the left side is kept, otherwise the layout is mirrored.
            if (platformCheck) {
                if (rectSize < orientationFloat) {
                    // The cleared and kept rectangles reach one pixel into the gradient band so no
                    // seam is left between them.
                    val mInset = rectSize - 1.0f
                    canvas.drawRect(if (mInset < 0.0f) 0.0f else mInset, 0.0f, orientationFloat, radius, textPaint)
                }
                if (textSize > 0.0f) {
                    val newTextSize = textSize + 1.0f
                    canvas.drawRect(0.0f, 0.0f, if (newTextSize > orientationFloat) orientationFloat else newTextSize, radius, solidPaint)
                }
                if (rectSize > 0.0f && textSize < orientationFloat) {
                    textGradientMatrix.setTranslate(textSize, 0.0f)
                    shader.setLocalMatrix(textGradientMatrix)
                    canvas.drawRect(if (textSize < 0.0f) 0.0f else textSize, 0.0f, if (rectSize > orientationFloat) orientationFloat else rectSize, radius, gradientPaint)
                }
            }else {
                if (textSize > 0.0f) {
                    val newTextSize = textSize + 1.0f
                    canvas.drawRect(0.0f, 0.0f, if (newTextSize > orientationFloat) orientationFloat else newTextSize, radius, textPaint)
                }
                if (rectSize < orientationFloat) {
                    val mInset = rectSize - 1.0f
                    canvas.drawRect(if (mInset < 0.0f) 0.0f else mInset, 0.0f, orientationFloat, radius, solidPaint)
                }
                if (rectSize > 0.0f && textSize < orientationFloat) {
                    textGradientMatrix.setTranslate(rectSize, 0.0f)
                    // Mirrors the gradient so it fades toward the right edge of the band instead
                    // of the left.
                    textGradientMatrix.preScale(-1.0f, 1.0f)
                    shader.setLocalMatrix(textGradientMatrix)
                    canvas.drawRect(if (textSize < 0.0f) 0.0f else textSize, 0.0f, if (rectSize > orientationFloat) orientationFloat else rectSize, radius, gradientPaint)
                }
            }
        }
    }

    /**
     * Alpha and color filters are ignored.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
