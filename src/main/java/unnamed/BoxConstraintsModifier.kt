/*
 * Pairs a density with a packed Long constraints value as a scope whose modify appends an
 * AlignmentElement for the given alignment to the chain. equals, hashCode and toString all work
 * from these two fields.
 */
package unnamed

import androidx.compose.ui.platform.p

class BoxConstraintsModifier(val density: DensityInfo, val constraints: Long) : ConstraintsScope {
    override fun modify(modifier: ModifierChain, alignment: ItemAlignment): ModifierChain =
        modifier.then(AlignmentElement(alignment, false, p.a))

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is BoxConstraintsModifier) {
                val density = other.density
                // Two instances are equal only when the densities match by == and
                // ConstraintsUtil.areEqual accepts both packed constraint values.
                if (this.density == density && ConstraintsUtil.areEqual(constraints, other.constraints)) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int = constraints.hashCode() + density.hashCode() * 31

    override fun toString(): String =
        "BoxWithConstraintsScopeImpl(density=" + density + ", constraints=" + ConstraintsUtil.describe(constraints) + ")"
}
