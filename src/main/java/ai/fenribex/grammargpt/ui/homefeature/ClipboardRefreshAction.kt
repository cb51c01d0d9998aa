/*
 * Zero-argument callback that refreshes the view's clipboard state first and then its input state.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

import unnamed.ZeroArgFunction

class ClipboardRefreshAction(
    private val view: FeatureInputViewV2,
) : ZeroArgFunction {
    override fun invoke() {
        view.refreshClipboardState()
        view.refreshInputState()
    }
}
