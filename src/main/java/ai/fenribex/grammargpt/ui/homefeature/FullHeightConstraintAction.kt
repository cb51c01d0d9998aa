/*
 * Used as a ConstraintSet callback, it applies fillParentHeight to the binding's featureInput
 * view. Only the passed set is edited, and the layout changes only once that set is applied.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import androidx.constraintlayout.widget.ConstraintSet

internal class FullHeightConstraintAction(
    private val binding: FragmentFeatureHomeV2Binding
) : (ConstraintSet) -> Unit {
    override fun invoke(constraintSet: ConstraintSet) {
        applyFullHeightConstraint(constraintSet)
    }
    
    fun applyFullHeightConstraint(constraintSet: ConstraintSet) {

        with(binding) {
            // `with(binding)` lets featureInput be named directly. It is the only view this action
            // touches.
            constraintSet.fillParentHeight(featureInput)
        }
    }
}
