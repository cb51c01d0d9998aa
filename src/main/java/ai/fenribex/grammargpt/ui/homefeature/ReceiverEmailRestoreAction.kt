/*
 * Callback that writes the view model's receiver email into the input view, with the text watcher
 * paused during the write.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

internal class ReceiverEmailRestoreAction(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest02,
) : () -> Unit {
    override fun invoke() {
        view.disableTextWatcher()
        // A null receiver email writes empty content.
        view.setContent(test.viewModel.receiverEmail.orEmpty())
        view.enableTextWatcher()
    }
}
