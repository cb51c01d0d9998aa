/*
 * An infinite linear ValueAnimator sweeps phase from 0 to 1 every 1800 ms and invalidates on each
 * frame, and onDraw turns that one phase into three rings offset by a third of a cycle each. The
 * animator runs only while the view is both attached and visible. Detaching or hiding it cancels
 * the animator and drops it, so the next start builds a fresh one beginning at phase 0.
 */
package ai.fenribex.grammargpt.feature.paraphrase.tonelock.nudge

import ai.fenribex.grammargpt.R
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Draws three concentric rounded-rect outlines that expand outward and fade out,
 * looping while the view is attached and visible.
 */
class WavyBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.zomp)
        strokeWidth = resources.displayMetrics.density * 1.25f
    }

    private val bounds = RectF()
    private val cornerRadius = resources.displayMetrics.density * 16f
    private val ringSpacing = resources.displayMetrics.density * 8f

    /**
     * Written only by the animator's update listener and read by onDraw; it stays in [0, 1].
     */
    private var phase = 0f
    private var animator: ValueAnimator? = null

    private fun startAnimation() {
        // Reuses a live animator and creates and stores one only when none exists; the isStarted
        // check stops attach and visibility callbacks from restarting a running cycle.
        val anim = animator ?: ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1800L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
        }.also { animator = it }

        if (!anim.isStarted) {
            anim.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE && isAttachedToWindow) {
            startAnimation()
        } else {
            animator?.cancel()
            animator = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // At phase 0 every ring is inset by ringSpacing on each side, so a view no larger than
        // twice that has no room to draw.
        if (w <= ringSpacing * 2f || h <= ringSpacing * 2f) return

        for (ring in 0 until 3) {
            // Spreads the rings a third of a cycle apart; at phase 0.5 they sit at 0.5, 0.833 and
            // 0.167, expand by that fraction of ringSpacing, and get alpha 90, 30 and 150.
            val ringPhase = (phase + ring / 3f) % 1f
            val expand = ringPhase * ringSpacing
            val alpha = ((1f - ringPhase) * 180).toInt().coerceIn(0, 255)
            // Near the end of a cycle, a ringPhase above about 0.994 truncates to alpha 0, so that
            // ring is skipped.
            if (alpha == 0) continue

            bounds.set(
                ringSpacing - expand,
                ringSpacing - expand,
                w - ringSpacing + expand,
                h - ringSpacing + expand
            )
            // The corner radius grows with the ring, so the rings stay evenly spaced around the
            // corners as well.
            val radius = cornerRadius + expand
            paint.alpha = alpha
            canvas.drawRoundRect(bounds, radius, radius, paint)
        }
    }
}
