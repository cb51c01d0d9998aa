package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

import unnamed.ZeroArgFunction

class ClipboardInputClearAction(
    private val view: FeatureInputViewV2,
) : ZeroArgFunction {
    /**
     * Only the clipboard state is refreshed; input state is left as is.
     */
    override fun invoke() {
        view.refreshClipboardState()
    }
}
