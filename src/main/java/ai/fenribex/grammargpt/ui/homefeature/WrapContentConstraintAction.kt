/*
 * Counterpart to FullHeightConstraintAction: as a ConstraintSet callback it applies
 * wrapContentHeight to the same featureInput view. It only edits the passed set.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import androidx.constraintlayout.widget.ConstraintSet

internal class WrapContentConstraintAction(
    private val binding: FragmentFeatureHomeV2Binding
) : (ConstraintSet) -> Unit {
    override fun invoke(constraintSet: ConstraintSet) {
        applyWrapContentConstraint(constraintSet)
    }
    
    fun applyWrapContentConstraint(constraintSet: ConstraintSet) {

        with(binding) {
            // Given the same ConstraintSet, the later of the two actions decides featureInput's
            // height.
            constraintSet.wrapContentHeight(featureInput)
        }
    }
}
