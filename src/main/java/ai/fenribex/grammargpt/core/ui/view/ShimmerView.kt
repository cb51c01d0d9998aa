/*
 * Draws a rounded placeholder and animates a highlight across it. Styled attributes set the fill,
 * stroke and corner radius; the defaults are a light grey fill, no stroke and 8dp corners.
 * applyThemeColor can replace the fill later. A repeating linear animator runs only between attach
 * and detach. It writes shimmerProgress and invalidates, and onDraw turns that progress into the
 * band's x position.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A rounded placeholder box with a white highlight band that sweeps left to right while the view
 * is attached; [shimmerProgress] (0..1) is the band's position.
 */
class ShimmerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var shimmerProgress = 0f
    private val cornerRadius: Float
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * Each update invalidates, so onDraw runs on every animation frame. With INFINITE repeat,
     * progress jumps back to 0 after reaching 1.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            shimmerProgress = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerView, defStyle, 0)
        fillPaint.color = a.getColor(R.styleable.ShimmerView_shimmerBackgroundColor, Color.parseColor("#F2F3F5"))
        strokePaint.color = a.getColor(R.styleable.ShimmerView_shimmerStrokeColor, Color.TRANSPARENT)
        strokePaint.strokeWidth = a.getDimension(R.styleable.ShimmerView_shimmerStrokeWidth, 0f)
        cornerRadius = a.getDimension(R.styleable.ShimmerView_shimmerCornerRadius, 8f * resources.displayMetrics.density)
        // The TypedArray is recycled once all values are read.
        a.recycle()
    }

    /** Repaints the placeholder in the keyboard theme's colour (the band keeps its own). */
    fun applyThemeColor(color: Int, isNightMode: Boolean) {
        // isNightMode is not read here; only the fill colour changes.
        fillPaint.color = color
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling on detach stops the endless animator from invalidating a view that is no
        // longer in a window.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        // The band is a third of the width. At width 300, band is 100, and x runs from -100 at
        // progress 0 to 300 at progress 1, so the band enters and leaves fully hidden.
        val band = width / 3f
        val x = -band + (width + band) * shimmerProgress
        // The gradient is rebuilt each frame. With CLAMP and transparent ends, everything outside
        // the band stays clear, so the next round rect only lights the band.
        bandPaint.shader = LinearGradient(
            x, 0f, x + band, 0f,
            intArrayOf(Color.TRANSPARENT, Color.argb(140, 255, 255, 255), Color.TRANSPARENT), null, Shader.TileMode.CLAMP,
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bandPaint)
        // The stroke is drawn last so it lies over the band. A zero width is skipped, because
        // Paint would draw zero as a hairline.
        if (strokePaint.strokeWidth > 0f) canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
    }
}
