/*
 * Puts input focus on the receiver email field of the home screen binding.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding

internal class EmailInputFocusAction(private val binding: FragmentFeatureHomeTest5Binding) :
    () -> Unit {
    override fun invoke() {
        binding.receiverEmailInput.requestInputFocus()
    }
}
