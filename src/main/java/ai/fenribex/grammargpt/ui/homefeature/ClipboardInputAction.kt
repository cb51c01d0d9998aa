/*
 * Callback that, when run, asks the wrapped input view to take input focus.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2

internal class ClipboardInputAction(
    private val view: FeatureInputViewV2,
) : () -> Unit {
    override fun invoke() {
        view.requestInputFocus()
    }
}
