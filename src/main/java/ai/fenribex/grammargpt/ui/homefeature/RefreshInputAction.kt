/*
 * Empties the V2 input view, then refreshes it, in that order.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

private class RefreshInputAction(private val view: FeatureInputViewV2) : Function0<Unit> {
    override fun invoke() {
        view.clearInput()
        view.refresh()
    }
}
