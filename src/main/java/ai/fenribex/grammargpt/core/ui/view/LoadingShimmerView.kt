/*
 * Draws a loading placeholder as a horizontal gradient, base to highlight to base across the
 * view's width, slid sideways by a looping animator. onSizeChanged builds the gradient for the new
 * width and restarts the animation. onDraw shifts the gradient's local matrix by shimmerOffset and
 * fills the whole view. The animator restarts on attach and on becoming visible, and stops on
 * detach or when the view is not visible. The view draws nothing until it has a nonzero size.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import unnamed.ThemeState

class LoadingShimmerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // Gradient cho shimmer
    private val baseColor: Int
    private val highlightColor: Int
    private val paint = Paint()
    private val matrix = Matrix()
    /**
     * Stays null until the view has a nonzero size; onDraw returns early while it is null.
     */
    private var gradient: LinearGradient? = null
    private var shimmerOffset = 0f
    private var animator: ValueAnimator? = null

    init {
        // Dark if either the system night mode or the app's night mode is on.
        val isDarkTheme = (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES || ThemeState.nightMode == AppCompatDelegate.MODE_NIGHT_YES

        baseColor = if (isDarkTheme) {
            ContextCompat.getColor(context, R.color.eerie_black)
        } else {
            ContextCompat.getColor(context, R.color.mystic)
        }

        highlightColor = if (isDarkTheme) {
            ContextCompat.getColor(context, R.color.raisin_black)
        } else {
            ContextCompat.getColor(context, R.color.white)
        }
    }

    private fun startAnimation(viewWidth: Float) {
        // Cancels any running animator first, so only one animator drives shimmerOffset at a time.
        animator?.cancel()
        animator = null

        // The offset sweeps linearly from -width to +width every 1500ms and repeats. With width
        // 400, the highlight at x=200 moves from -200 to 600, fully off-screen at both ends, and
        // CLAMP fills the uncovered area with the base color.
        animator = ValueAnimator.ofFloat(-viewWidth, viewWidth).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                shimmerOffset = animation.animatedValue as Float
                invalidate() // Yêu cầu vẽ lại view
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When the width is still 0, the animation is left to onSizeChanged.
        if (width > 0) startAnimation(width.toFloat())
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val currentGradient = gradient ?: return
        val width = width.toFloat()
        val height = height.toFloat()
        if (width <= 0 || height <= 0) return

        // The paint holds this same gradient instance, so moving its local matrix shifts what
        // drawRect paints.
        matrix.setTranslate(shimmerOffset, 0f)
        currentGradient.setLocalMatrix(matrix)

        canvas.drawRect(0f, 0f, width, height, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            gradient = LinearGradient(
                0f, 0f, w.toFloat(), 0f,
                intArrayOf(baseColor, highlightColor, baseColor),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
            startAnimation(w.toFloat())
        } else {
            gradient = null
            paint.shader = null
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also fires when an ancestor's visibility changes. Any state other than visible with
        // a known width stops the animation.
        if (visibility == VISIBLE && width > 0) {
            startAnimation(width.toFloat())
        } else {
            animator?.cancel()
            animator = null
        }
    }
}
