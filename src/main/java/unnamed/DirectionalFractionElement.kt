/*
 * Describes a FractionFillNode by a direction and a fill fraction: create builds a node holding
 * both values, and update copies them onto an existing node.
 */
package unnamed

import androidx.compose.foundation.layout.Direction

class DirectionalFractionElement(
    val direction: Direction,
    val fraction: Float,
    val inspectorName: String,
) : y81<FractionFillNode>(){
    override fun create(): FractionFillNode {
        return FractionFillNode().apply {
            this.direction = this@DirectionalFractionElement.direction
            this.fraction = this@DirectionalFractionElement.fraction
        }
    }
    /**
     * inspectorName is left out of both equality and the hash, so two elements that differ only in
     * that name count as equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is DirectionalFractionElement
                && direction == other.direction
                && fraction == other.fraction
    override fun hashCode(): Int {
        var result = direction.hashCode()
        result = result * 31 + fraction.hashCode()
        return result
    }
    override fun update(node: FractionFillNode) {
        node.direction = direction
        node.fraction = fraction
    }
    override fun oM0.inspectableProperties() {
        a = inspectorName
        c.b(fraction, "fraction")
    }
}
