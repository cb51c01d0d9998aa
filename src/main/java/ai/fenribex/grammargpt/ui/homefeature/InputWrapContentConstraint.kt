/*
 * Counterpart of InputFullHeightConstraint that wraps one ConstraintSet change as a function
 * value, applying the wrapContentHeight extension to the binding's featureInput view.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.wrapContentHeight

class InputWrapContentConstraint(
    private val binding: FragmentFeatureHomeTest4Binding
) : (ConstraintSet) -> Unit{
    fun applyWrapContentConstraint(constraintSet: ConstraintSet) {
        constraintSet.wrapContentHeight(binding.featureInput)
    }

    /**
     * Only forwards, so the instance can be handed to code expecting a (ConstraintSet) -> Unit.
     */
    override fun invoke(constraintSet: ConstraintSet) {
        applyWrapContentConstraint(constraintSet)
    }
}
