/*
 * No-argument callback that completes the keyboard intro in the view model, reporting it with the
 * intro-close analytics reference.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.KeyboardAnalytics

internal class KeyboardIntroCloseAction(
    private val viewModel: FeatureHomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.completeKeyboardIntro(KeyboardAnalytics::keyboardIntroClose)
    }
}
