/*
 * Clears the V2 feature input view when invoked as a no-argument callback.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

private class ClipboardClearAction(private val view: FeatureInputViewV2) : Function0<Unit> {
    override fun invoke() {
        view.clearInput()
    }
}
