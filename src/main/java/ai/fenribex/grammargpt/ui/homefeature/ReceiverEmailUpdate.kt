/*
 * Writes the view model's receiver email into the input view, using an empty string when it is
 * null, then refreshes the view.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

internal class ReceiverEmailUpdate(
    private val view: FeatureInputView,
    private val fr: FeatureHomeFragmentV2
) : () -> Unit {
    override fun invoke() {
        view.setContent(fr.viewModel.receiverEmail ?: "")
        view.refresh()
    }
}
