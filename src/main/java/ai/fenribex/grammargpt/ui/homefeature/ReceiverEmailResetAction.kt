/*
 * Callback that resets the receiver email input field in the binding.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding

internal class ReceiverEmailResetAction(
    private val binding: FragmentFeatureHomeTest2Binding,
) : () -> Unit {
    override fun invoke() {
        binding.receiverEmailInput.resetInput()
    }
}
