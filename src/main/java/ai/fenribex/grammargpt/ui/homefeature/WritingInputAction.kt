/*
 * Starts writing mode on the home screen's feature input when this object is invoked.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding

internal class WritingInputAction(private val binding: FragmentFeatureHomeTest5Binding) :
    () -> Unit {
    override fun invoke() {
        binding.featureInput.startWriting()
    }
}
