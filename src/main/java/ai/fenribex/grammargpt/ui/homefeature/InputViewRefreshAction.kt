/*
 * Callable that refreshes a FeatureInputViewV2 by calling refreshLayout first and then
 * refreshActions.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

private class InputViewRefreshAction(
    private val view: FeatureInputViewV2
) : () -> Unit {

    override fun invoke() {
        view.refreshLayout()
        view.refreshActions()
    }
}
