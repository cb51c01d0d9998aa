package unnamed

import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewBinding
import androidx.constraintlayout.widget.k

class FeatureInputConstraints(
    val binding: LayoutFeatureInputViewBinding,
    val kind: Int
) : (k) -> Unit {

    override fun invoke(constraintSet: k) {
        // kind 0 anchors bottomFrame to edtInputView; any other value anchors it to tvDescription.
        // Both branches first call e with the same arguments.
        when (kind) {
            0 -> {
                val bottomFrame = binding.bottomFrame
                constraintSet.e(bottomFrame.id, 4)
                constraintSet.anchorTo(bottomFrame, binding.edtInputView)
            }
            else -> {
                val bottomFrame = binding.bottomFrame
                constraintSet.e(bottomFrame.id, 4)
                constraintSet.anchorTo(bottomFrame, binding.tvDescription)
            }
        }
    }
}
