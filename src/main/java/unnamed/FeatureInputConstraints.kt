/*
 * Edits a ConstraintSet so that bottomFrame loses its bottom constraint and is passed to anchorTo
 * with inputEdit when kind is 0, or with tvDescription for any other kind. Instances can be passed
 * wherever a (ConstraintSet) -> Unit is expected.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewBinding
import androidx.constraintlayout.widget.ConstraintSet

class FeatureInputConstraints(
    val binding: LayoutFeatureInputViewBinding,
    val kind: Int
) : (ConstraintSet) -> Unit {

    override fun invoke(constraintSet: ConstraintSet) {
        when (kind) {
            0 -> {
                val bottomFrame = binding.bottomFrame
                constraintSet.clear(bottomFrame.id, ConstraintSet.BOTTOM)
                constraintSet.anchorTo(bottomFrame, binding.inputEdit)
            }
            else -> {
                val bottomFrame = binding.bottomFrame
                constraintSet.clear(bottomFrame.id, ConstraintSet.BOTTOM)
                constraintSet.anchorTo(bottomFrame, binding.tvDescription)
            }
        }
    }
}
