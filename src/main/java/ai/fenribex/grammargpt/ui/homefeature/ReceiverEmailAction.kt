/*
 * Copies the ViewModel's receiver email into the input view and refreshes it.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

private class ReceiverEmailAction(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest04
) : Function0<Unit> {
    override fun invoke() {
        // A null receiver email becomes an empty string, which blanks the view.
        view.setContent(test.viewModel.receiverEmail ?: "")
        view.refreshContent()
    }
}
