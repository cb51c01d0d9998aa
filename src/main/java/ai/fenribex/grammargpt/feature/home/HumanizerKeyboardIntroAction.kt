package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.KeyboardAnalytics

/**
 * Completes the intro, logs the feature entry, then opens the keyboard screen.
 */
internal class HumanizerKeyboardIntroAction(private val receiver: FeatureHomeFragment) : Function0<Unit> {
    override fun invoke() {
        receiver.viewModel.apply {
            completeKeyboardIntro(
                KeyboardAnalytics::keyboardIntroClick
            )

            // Endpoints with no page mapping are reported as the grammar page.
            val feature = PageScreen.fromEndpoint(currentEndpoint) ?: PageScreen.GRAMMAR
            val type = Endpoint.KEYBOARD.featureValue
            Analytics.trackEvent(
                AnalyticsEvent(
                    "new_feature_enter",
                    mapOf(
                        "type" to type,
                        "page_name" to feature.value
                    )
                )
            )
            // Navigation comes last, after the intro is completed and the event is logged. (The view
            // model's own receiver, the email's, would shadow the fragment here.)
            this@HumanizerKeyboardIntroAction.receiver.navigateById(R.id.home_fragment_to_keyboard_fragment)
        }
    }
}
