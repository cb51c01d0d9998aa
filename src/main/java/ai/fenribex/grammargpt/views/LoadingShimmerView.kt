/*
 * Draws a loading placeholder: a horizontal gradient running base, highlight, base across the
 * view's width. An endlessly repeating linear animator slides it sideways and redraws on each
 * frame. The colours are fixed at construction from the dark-mode flag. The gradient is rebuilt on
 * every size change. The animation restarts on a size change, on attach once the width is known,
 * and on becoming visible, and it stops on detach or when the view is hidden.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.utils.UiModeUtils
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
import androidx.core.content.ContextCompat

class LoadingShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val matrix = Matrix()
    private var gradient: LinearGradient? = null
    private var shimmerOffset = 0f

    /**
     * Read once in init, so a later mode change needs a new view.
     */
    private val darkMode: Boolean
    private val baseColor: Int
    private val highlightColor: Int
    private var animator: ValueAnimator? = null

    init {
        darkMode = UiModeUtils.isDarkMode(context)
        baseColor = ContextCompat.getColor(
            context,
            if (darkMode) R.color.eerie_black else R.color.mystic
        )
        highlightColor = ContextCompat.getColor(
            context,
            if (darkMode) R.color.raisin_black else R.color.white
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Width is still 0 on a first attach before layout; in that case onSizeChanged starts the
        // animation instead.
        if (width > 0) startAnimation(width.toFloat())
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // No gradient exists until a positive size has been seen, so nothing is drawn before that.
        val g = gradient ?: return
        val width = width.toFloat()
        val height = height.toFloat()
        if (width <= 0f || height <= 0f) return

        // The single matrix field is reset to a plain translation on each frame; e.g. width 400
        // and offset 0 puts the highlight at x 200, the centre.
        matrix.setTranslate(shimmerOffset, 0f)
        g.setLocalMatrix(matrix)
        canvas.drawRect(0f, 0f, width, height, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            // CLAMP paints the base colour beyond the gradient's ends, so at offset -w or +w the
            // whole view is plain base and each loop starts and ends with no visible highlight.
            gradient = LinearGradient(
                0f, 0f, w.toFloat(), 0f,
                intArrayOf(baseColor, highlightColor, baseColor),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.setShader(gradient)
            startAnimation(w.toFloat())
        } else {
            gradient = null
            paint.setShader(null)
        }
    }

    // Slides the gradient from -w to w, restarting any running animation
    private fun startAnimation(w: Float) {
        // Cancelling first keeps a single animator writing shimmerOffset.
        stopAnimation()
        animator = ValueAnimator.ofFloat(-w, w).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // ofFloat yields Float values, so the cast holds; invalidate makes onDraw run with
                // the new offset.
                shimmerOffset = it.animatedValue as Float
                invalidate()
            }
        }
        animator!!.start()
    }

    private fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // visibility is the new value for changedView, which may be this view or an ancestor; any
        // value other than VISIBLE, or a zero width, stops the loop.
        if (visibility == VISIBLE && width > 0) {
            startAnimation(width.toFloat())
        } else {
            stopAnimation()
        }
    }
}
