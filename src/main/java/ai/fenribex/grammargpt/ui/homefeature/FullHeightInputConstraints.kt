/*
 * ConstraintSet callback that makes the featureInput view of FragmentFeatureHomeTest3Binding fill
 * the available height.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.fillHeight

private class FullHeightInputConstraints(private val binding: FragmentFeatureHomeTest3Binding) :
    (ConstraintSet) -> Unit {
    override fun invoke(constraintSet: ConstraintSet) {
        applyFullHeight(constraintSet)
    }

    /**
     * Its receiver is this class, so it can be called only inside the class; it delegates to
     * fillHeight on featureInput.
     */
    fun FullHeightInputConstraints.applyFullHeight(applyConstraint: ConstraintSet) {
        applyConstraint.fillHeight(binding.featureInput)
    }
}
