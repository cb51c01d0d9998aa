/*
 * Puts the view model's receiver email into the input view, or an empty string when none is
 * stored, and then refreshes the view's content state.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest03ReceiverEmailRestoreAction(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest03,
) : ZeroArgFunction {
    override fun invoke() {
        view.setContent(test.viewModel.receiverEmail ?: "")
        view.updateContentState()
    }
}
