/*
 * Function object that, given a ConstraintSet, calls constrainToParent for the binding's
 * featureInput view; it keeps only the binding, so each call acts on the set passed in.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest1Binding
import androidx.constraintlayout.widget.ConstraintSet
import kotlin.jvm.internal.Lambda
import unnamed.constrainToParent

internal class FeatureHomeFragmentTest01UpdateInputFullHeight(val binding: FragmentFeatureHomeTest1Binding): Lambda<Unit>(1),
    (ConstraintSet) -> Unit {
    override fun invoke(p1: ConstraintSet) {
        p1.constrainToParent(binding.featureInput)
    }
}
