/*
 * Callback that resets the input view's state and, unlike ResetFeatureInputAction, does not
 * refresh it afterwards.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

internal class ClipboardResetInputAction(
    private val inputView: FeatureInputViewV2
) : () -> Unit {
    override fun invoke() {
        inputView.resetInputState()
    }
}
