/*
 * Calls fillHeight for binding.featureInput on the given ConstraintSet. The layout changes only
 * once the caller applies that set.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding

import androidx.constraintlayout.widget.ConstraintSet

import unnamed.fillHeight

internal class FeatureHomeFragmentTest05UpdateInputFullHeightLambda(
    private val binding: FragmentFeatureHomeTest5Binding
) : (ConstraintSet) -> Unit {
    override fun invoke(it: ConstraintSet) {
        it.fillHeight(binding.featureInput)
    }
}
