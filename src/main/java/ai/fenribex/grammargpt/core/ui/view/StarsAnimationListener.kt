package ai.fenribex.grammargpt.core.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import unnamed.BubbleAnimationListener
import unnamed.BubbleInterpolator

/**
 * Handles the end of the stars animation on the expanded bubble.
 * 
 * Unless the bubble is already collapsed or animating, it animates the bubble
 * from the expanded card's size to the collapsed card's size.
 * 
 * Responsibilities:
 * - Removes stars animation listeners
 * - Updates state to ANIMATING
 * - Triggers collapse animation
 */
class StarsAnimationListener(private val stars: LottieAnimationView, private val bubble: HumanizerIntroBubbleView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Removing its own listeners makes this handler run at most once per play.
        stars.removeAllAnimatorListeners()
        // Returns if the bubble has already collapsed or another size animation is running, so a
        // second collapse never starts.
        if (bubble.state == HumanizerIntroBubbleView.State.COLLAPSED ||
            bubble.state == HumanizerIntroBubbleView.State.ANIMATING) return
        bubble.state = HumanizerIntroBubbleView.State.ANIMATING
        // Cancels any running bubble animator, so two animators never drive the same layout
        // params.
        bubble.animator?.cancel()

        // The start size is the expanded card's current laid-out size, which is read before the
        // collapsed card is measured.
        val startWidth = bubble.binding.expandedCard.width
        val startHeight = bubble.binding.expandedCard.height
        // Measure the collapsed card without constraints to get its target size
        val collapsedCard: View = bubble.binding.collapsedCard
        collapsedCard.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val endWidth = collapsedCard.measuredWidth
        val endHeight = collapsedCard.measuredHeight
        val layoutParams = bubble.buildLayoutParams()
        // Progress runs from 0 to 1 over 400 ms. BubbleAnimationListener maps that fraction
        // between the start and end width and height.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            interpolator = BubbleInterpolator(1)
            addUpdateListener(BubbleAnimationListener(layoutParams, startWidth, endWidth, startHeight, endHeight, bubble, 1))
            addListener(CollapseAnimationListener(bubble))
            start()
        }
        // The animator is kept so a later transition can cancel it before starting its own.
        bubble.animator = animator
    }
}
