/*
 * Callback that resets the input view's state and then refreshes it, in that order.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

internal class ResetFeatureInputAction(
    private val inputView: FeatureInputViewV2
) : () -> Unit {
    override fun invoke() {
        inputView.resetInputState()
        inputView.refreshInputState()
    }
}
