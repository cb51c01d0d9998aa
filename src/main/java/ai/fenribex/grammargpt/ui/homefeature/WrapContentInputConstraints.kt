/*
 * ConstraintSet callback that sizes the featureInput view of FragmentFeatureHomeTest3Binding to
 * wrap its content height.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.wrapHeight

private class WrapContentInputConstraints(private val binding: FragmentFeatureHomeTest3Binding) :
    (ConstraintSet) -> Unit {
    override fun invoke(constraintSet: ConstraintSet) {
        applyWrapContent(constraintSet)
    }

    /**
     * Its receiver is this class, so it can be called only inside the class; it delegates to
     * wrapHeight on featureInput.
     */
    fun WrapContentInputConstraints.applyWrapContent(applyConstraint: ConstraintSet) {
        applyConstraint.wrapHeight(binding.featureInput)
    }
}
