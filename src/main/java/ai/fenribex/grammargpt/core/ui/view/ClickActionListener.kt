/*
 * Routes a click on a host view group to one of three handlers picked by a fixed kind. Each
 * handler casts the host to the view type it drives, so the kind must match the host's class.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.core.tracking.HumanizeIntroSource
import android.view.View
import android.view.ViewGroup
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.CoroutineLauncher
import androidx.lifecycle.lifecycleScope
import unnamed.ViewLifecycleOwners

/**
 * Handles click actions for HumanizerIntroBubbleView and FeatureInputViewV3.
 * The kind selects the action: 0 bubble click, 1 expand, anything else runs the input action.
 */
class ClickActionListener(private val host: ViewGroup, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> handleBubbleClick()
            1 -> handleExpandClick()
            else -> handleRunClick()
        }
    }

    private fun handleBubbleClick() {
        val bubble = host as HumanizerIntroBubbleView
        // Only expanded bubbles respond; in the COLLAPSED or ANIMATING states the click does
        // nothing.
        if (bubble.state == HumanizerIntroBubbleView.State.EXPANDED_INITIAL || 
            bubble.state == HumanizerIntroBubbleView.State.EXPANDED_FROM_COLLAPSED) {
            bubble.binding.lottieStars.cancelAnimation()
            // Clearing the stars listeners keeps the StarsAnimationListener attached by
            // ExpandAnimationListener from starting a collapse later.
            bubble.binding.lottieStars.removeAllAnimatorListeners()
            // Logs a plain bubble click, then the intro click tagged with the bubble source.
            Analytics.trackEvent(AnalyticsEvent("humanize_bubble_click", emptyMap()))
            val source = HumanizeIntroSource.BUBBLE
            Analytics.trackEvent(AnalyticsEvent("humanize_intro_click", mapOf("source" to source.value)))
            bubble.onActionClick?.invoke()
        }
    }

    private fun handleExpandClick() {
        val bubble = host as HumanizerIntroBubbleView
        // Expansion starts only from COLLAPSED, so taps during an animation are ignored.
        if (bubble.state == HumanizerIntroBubbleView.State.COLLAPSED) {
            bubble.expand()
        }
    }

    private fun handleRunClick() {
        val setupActions = FeatureInputViewV3.defaultFlag
        val featureInputView = host as FeatureInputViewV3
        val lifecycleOwner = ViewLifecycleOwners.find(featureInputView)
        // If no lifecycle owner is found, the click is dropped; otherwise the work is tied to that
        // owner's scope.
        if (lifecycleOwner != null) {
            CoroutineLauncher.launch(
                lifecycleOwner.lifecycleScope,
                null,
                null,
                { runSetupActions(featureInputView) },
                3
            )
        }
    }
}
