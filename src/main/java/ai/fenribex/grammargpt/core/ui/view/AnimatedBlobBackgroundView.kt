/*
 * Draws a dark rounded-corner background with a green and a blue translucent radial blob that
 * sweep side to side while the whole drawing spins. A 15-second linear animator repeats from 0 to
 * 1, stores the fraction in rotation and invalidates. onDraw turns that fraction into one full
 * turn of the canvas and a sine offset for the blob pair. The animator runs only while the view is
 * attached to a window.
 */
package ai.fenribex.grammargpt.core.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.PI
import kotlin.math.sin

class AnimatedBlobBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var rotation: Float = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundColor = Color.parseColor("#191919")
    private val greenBlobColor = Color.parseColor("#9900FF73")
    private val blueBlobColor = Color.parseColor("#99001AFF")
    /**
     * Lazy, so resources are read after construction; on a density-2 screen this is 10px.
     */
    private val cornerPx: Float by lazy { 5f * resources.displayMetrics.density }
    private val rectF = RectF()
    private val clipPath = Path()

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 15000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { animation ->
            rotation = animation.animatedValue as Float
            invalidate()
        }
    }

    init {
        setWillNotDraw(false) // Ensure onDraw is called
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()

        // Before layout gives a size there is nothing to clip or draw.
        if (w == 0f || h == 0f) return

        // Prepare clipping
        rectF.set(0f, 0f, w, h)
        // save and restore bound the clip and rotation, so super.onDraw and children draw
        // unrotated and unclipped.
        canvas.save()
        clipPath.reset()
        clipPath.addRoundRect(rectF, cornerPx, cornerPx, Path.Direction.CW)
        canvas.clipPath(clipPath)

        // 0. Background
        canvas.drawColor(backgroundColor)

        // 1. Rotation/Spin Effect
        canvas.rotate(rotation * 360f, w / 2f, h / 2f)

        // 2. Radii
        val radiusGreen = 80f * resources.displayMetrics.density
        val radiusBlue = 80f * resources.displayMetrics.density

        // 3. Central Pivot (Bridge)
        val bridgeX = w * 0.5f + (sin(rotation * 2 * PI).toFloat() * (w * 0.6f))
        val centerY = h * 0.5f

        // Green Blob
        val greenX = bridgeX - (w * 0.12f)
        val greenY = centerY - (h * 0.06f)
        // A new gradient is needed each frame because the center moves. It fades from the blob
        // color to transparent at the radius, and CLAMP keeps everything beyond transparent.
        paint.shader = RadialGradient(
            greenX, greenY, radiusGreen,
            greenBlobColor, Color.TRANSPARENT, android.graphics.Shader.TileMode.CLAMP
        )
        canvas.drawCircle(greenX, greenY, radiusGreen, paint)
        paint.shader = null // Reset shader for next draw

        // Blue Blob
        val blueX = bridgeX + (w * 0.12f)
        val blueY = centerY + (h * 0.06f)
        paint.shader = RadialGradient(
            blueX, blueY, radiusBlue,
            blueBlobColor, Color.TRANSPARENT, android.graphics.Shader.TileMode.CLAMP
        )
        canvas.drawCircle(blueX, blueY, radiusBlue, paint)
        paint.shader = null
        canvas.restore()
        // This is called after restore, so the base drawing is not rotated or clipped.
        super.onDraw(canvas)
    }
}
