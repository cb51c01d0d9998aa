/*
 * Callback that returns input focus to the writing feature's input field.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding

internal class WritingInputClearAction(
    private val binding: FragmentFeatureHomeTest2Binding,
) : () -> Unit {
    override fun invoke() {
        binding.featureInput.requestInputFocus()
    }
}
