/*
 * Completes the keyboard intro on the view model, passing the later-click analytics function
 * reference instead of the intro-click one.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.KeyboardAnalytics

internal class HumanizerKeyboardLaterAction(private val receiver: FeatureHomeViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.apply {
            completeKeyboardIntro(
                KeyboardAnalytics::keyboardIntroLater
            )
        }
    }
}
