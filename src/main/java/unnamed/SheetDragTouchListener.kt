/*
 * Lets the user drag an expandable panel between a minimum height, activity.lastState, and a
 * maximum height, activity.pendingScroll. DOWN records the raw Y and the current height in shared
 * Ref holders. MOVE resizes the panel from those values and reports progress. UP or CANCEL
 * animates to the nearer bound.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStore101Binding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import kotlin.jvm.internal.Ref

class SheetDragTouchListener(
    private val activity: DirectStorePremium101Activity,
    private val startY: Ref.FloatRef,
    private val startHeight: Ref.IntRef,
    private val binding: ActivityDirectStore101Binding,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Dragging is only possible once both height bounds are known
        if (activity.lastState == 0 || activity.pendingScroll == 0) {
            return false
        }

        when (event.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                startY.element = event.rawY
                startHeight.element = binding.layoutExpandablePart.height
                return true
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                // Moving the finger up gives a positive delta that grows the panel. Example: a
                // start height of 200 and a 50 px upward move gives 250, before clamping.
                val deltaY = startY.element - event.rawY
                val newHeight = androidx.core.math.MathUtils.clamp((startHeight.element + deltaY).toInt(), activity.lastState, activity.pendingScroll)
                val params = binding.layoutExpandablePart.layoutParams
                params.height = newHeight
                binding.layoutExpandablePart.layoutParams = params
                binding.cardContainer.requestLayout()
                val maxHeight = activity.pendingScroll
                val minHeight = activity.lastState
                // Example: with min 100, max 300 and height 250, progress is 0.75. Equal bounds
                // give 0 instead of dividing by zero.
                val progress = if (maxHeight > minHeight) (newHeight - minHeight).toFloat() / (maxHeight - minHeight) else 0.0f
                activity.onScrollProgress(progress)
                return true
            }
            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                val currentHeight = binding.layoutExpandablePart.height
                val minHeight = activity.lastState
                val maxHeight = activity.pendingScroll
                // Snap to whichever bound is closer
                val targetHeight = if (currentHeight > (minHeight + maxHeight) / 2) maxHeight else minHeight
                val animator = ValueAnimator.ofInt(
                    binding.layoutExpandablePart.height,
                    targetHeight
                )
                animator.duration = 300
                animator.interpolator = DecelerateInterpolator()
                // The update listener gets both bounds, and the end listener is created with kind
                // 5.
                animator.addUpdateListener(SheetHeightUpdateListener(activity, maxHeight, minHeight, 0))
                animator.addListener(SheetSnapEndListener(activity, 5))
                animator.start()
                return true
            }
        }
        // Any other action is also consumed once both bounds are known.
        return true
    }
}
