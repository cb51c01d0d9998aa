/*
 * Fills the input view with the saved receiver email, or an empty string when none is saved, then
 * refreshes it.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

internal class ReceiverEmailRestorer(
    private val binding: FeatureInputView,
    private val fragment: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        binding.content = fragment.viewModel.receiverEmail.orEmpty()
        binding.refreshState()
    }
}
