package ai.fenribex.grammargpt.core.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Handles the end of the animation that collapses the bubble.
 *
 * Responsibilities:
 * - Updates state to COLLAPSED
 * - Hides expanded card
 * - Shows collapsed card
 * - Shows close button
 * - Starts AI loop animation
 * - Refreshes the bubble layout
 */
class CollapseAnimationListener(private val bubble: HumanizerIntroBubbleView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The state is set before the layout refresh at the end, so updateLayout sees COLLAPSED.
        bubble.state = HumanizerIntroBubbleView.State.COLLAPSED
        bubble.binding.expandedCard.visibility = View.GONE
        bubble.binding.collapsedCard.visibility = View.VISIBLE
        bubble.binding.btnClose.visibility = View.VISIBLE
        // The AI loop animation plays only once the collapsed card is showing.
        bubble.binding.lottieAiLoop.playAnimation()
        bubble.updateLayout()
    }
}
