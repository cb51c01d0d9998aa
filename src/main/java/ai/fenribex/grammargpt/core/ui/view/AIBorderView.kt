/*
 * Draws a glow border for a view. XML attributes set the colours, corner radius and stroke width,
 * with fallbacks. animateBorder runs one 1.5-second pass, and onDraw strokes a rounded rectangle
 * whose gradient is rotated by the progress. When the pass ends, or on hideGlowing or detach, the
 * progress returns to 0 and the border disappears.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

/**
 * A rounded border drawn with a start–center–end sweep gradient that turns once around the view
 * while [animateBorder] runs; [colorAnimator] is the progress (0 when idle, nothing is drawn).
 */
class AIBorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var colorAnimator = 0f
    private val colors: IntArray
    private val cornerRadius: Float
    /**
     * borderPaint returns this same instance, so changes made through it, such as the stroke
     * width, change the drawn border.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    val borderPaint: Paint get() = paint
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AIBorderView, defStyle, 0)
        colors = intArrayOf(
            a.getColor(R.styleable.AIBorderView_aiBorderColorStart, Color.parseColor("#4F8BFF")),
            a.getColor(R.styleable.AIBorderView_aiBorderColorCenter, Color.parseColor("#B36BFF")),
            a.getColor(R.styleable.AIBorderView_aiBorderColorEnd, Color.parseColor("#4F8BFF")),
        )
        // The fallbacks are 16dp and 2dp converted to pixels; at density 3 that is 48px and 6px.
        cornerRadius = a.getDimension(R.styleable.AIBorderView_aiBorderCornerRadius, 16f * resources.displayMetrics.density)
        paint.strokeWidth = a.getDimension(R.styleable.AIBorderView_aiBorderStrokeWidth, 2f * resources.displayMetrics.density)
        a.recycle()
    }

    fun animateBorder() {
        // Cancelling the running pass fires its end listener, which resets the progress; so
        // repeated calls restart from 0 rather than stacking animators.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500L
            addUpdateListener {
                colorAnimator = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // This runs both on a natural finish and on cancel.
                override fun onAnimationEnd(animation: Animator) {
                    colorAnimator = 0f
                    invalidate()
                }
            })
            start()
        }
    }

    /** Stops the glow and clears the border. */
    fun hideGlowing() {
        animator?.cancel()
        // The reset is also done here, so it works when no animator exists.
        colorAnimator = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // This stops the animator from invalidating a view that is off the window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (colorAnimator <= 0f) return
        // The rect is inset by half the stroke so the line, centred on the rect edge, stays inside
        // the view; a 6px stroke gives (3, 3, width-3, height-3).
        val half = paint.strokeWidth / 2f
        rect.set(half, half, width - half, height - half)
        // Each frame builds a new gradient centred on the view and rotated by progress × 360°, so
        // 0.5 turns it 180°. With null positions the three colours are spread evenly around the
        // circle.
        paint.shader = SweepGradient(width / 2f, height / 2f, colors, null).apply {
            setLocalMatrix(android.graphics.Matrix().apply { setRotate(colorAnimator * 360f, width / 2f, height / 2f) })
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
