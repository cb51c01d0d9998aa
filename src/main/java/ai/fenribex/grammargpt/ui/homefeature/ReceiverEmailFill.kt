/*
 * Puts the view model's receiver email into the input view and calls onContentUpdated; a null
 * email sets the content to an empty string.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

private class ReceiverEmailFill(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest06
) : () -> Unit {

    override fun invoke() {
        view.content = test.viewModel.receiverEmail ?: ""
        view.onContentUpdated()
    }
}
