/*
 * Wraps an input view as a zero-argument function; calling it refreshes the view's clipboard
 * state.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2


class ClipboardInputClearAction(
    private val view: FeatureInputViewV2,
) : () -> Unit {
    override fun invoke() {
        view.refreshClipboardState()
    }
}
