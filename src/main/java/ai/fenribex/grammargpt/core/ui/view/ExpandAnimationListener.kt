package ai.fenribex.grammargpt.core.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Handles the end of the animation that expands the bubble from its collapsed state.
 * 
 * Responsibilities:
 * - Updates state to EXPANDED_FROM_COLLAPSED
 * - Refreshes the bubble layout
 * - Plays the stars animation, after which the bubble collapses again
 */
class ExpandAnimationListener(private val bubble: HumanizerIntroBubbleView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The state is set before updateLayout, so the layout reflects the expanded-from-collapsed
        // state.
        bubble.state = HumanizerIntroBubbleView.State.EXPANDED_FROM_COLLAPSED
        bubble.updateLayout()
        // One repeat makes the stars play twice before onAnimationEnd fires and the collapse
        // begins.
        bubble.binding.lottieStars.repeatCount = 1
        // Old listeners are cleared first, so only one StarsAnimationListener can start the
        // collapse.
        bubble.binding.lottieStars.removeAllAnimatorListeners()
        bubble.binding.lottieStars.addAnimatorListener(StarsAnimationListener(bubble.binding.lottieStars, bubble))
        bubble.binding.lottieStars.playAnimation()
    }
}
