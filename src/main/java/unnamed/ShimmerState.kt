package unnamed

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View

/** A light band drawn over [view] that sweeps from left to right, over and over (View.startShine). */
class ShimmerState(val view: View) {
    var isRunning = false
    var animator: ValueAnimator? = null
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val overlay: Drawable = object : Drawable() {
        override fun draw(canvas: Canvas) {
            val width = view.width.toFloat()
            if (width <= 0f) return
            // The band is a third of the view wide and moves from just off the left edge to the right edge.
            val band = width / 3
            val left = -band + (width + band) * progress
            paint.shader = LinearGradient(
                left, 0f, left + band, 0f,
                intArrayOf(0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF), null, Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, 0f, width, view.height.toFloat(), paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    fun startAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                progress = it.animatedValue as Float
                overlay.setBounds(0, 0, view.width, view.height)
                view.invalidate()
            }
            start()
        }
    }
}
