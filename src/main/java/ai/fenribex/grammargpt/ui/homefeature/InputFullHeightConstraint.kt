/*
 * Wraps one ConstraintSet change as a function value: invoking it applies the fillHeight extension
 * to the binding's featureInput view.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.fillHeight

class InputFullHeightConstraint(
    private val binding: FragmentFeatureHomeTest4Binding
) : (ConstraintSet) -> Unit {
    fun applyFullHeightConstraint(constraintSet: ConstraintSet) {
        constraintSet.fillHeight(binding.featureInput)
    }

    /**
     * Only forwards, so the instance can be passed wherever a (ConstraintSet) -> Unit is expected.
     */
    override fun invoke(constraintSet: ConstraintSet) {
        applyFullHeightConstraint(constraintSet)
    }
}
