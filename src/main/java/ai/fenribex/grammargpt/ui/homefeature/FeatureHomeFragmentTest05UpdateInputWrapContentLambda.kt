/*
 * Calls wrapContent for binding.featureInput on the given ConstraintSet. The layout changes only
 * once the caller applies that set.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding

import androidx.constraintlayout.widget.ConstraintSet

import unnamed.wrapContent

internal class FeatureHomeFragmentTest05UpdateInputWrapContentLambda(
    private val binding: FragmentFeatureHomeTest5Binding
) : (ConstraintSet) -> Unit {
    override fun invoke(it: ConstraintSet) {
        it.wrapContent(binding.featureInput)
    }
}
