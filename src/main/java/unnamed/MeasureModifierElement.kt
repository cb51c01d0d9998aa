/*
 * Modifier element that creates or updates a MeasureModifierNode carrying the given measure
 * function, shown to inspection as layout.
 */
package unnamed

internal class MeasureModifierElement(
    val measure: Function3<*, *, *, *>,
) : ModifierNodeElement<MeasureModifierNode>() {
    override fun create(): MeasureModifierNode {
        val node = MeasureModifierNode()
        node.measure = measure
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeasureModifierElement) return false
        // Equality is by reference, so a fresh measure lambda makes the element unequal and the
        // node gets updated.
        return measure === other.measure
    }

    override fun hashCode(): Int = measure.hashCode()

    override fun inspectableProperties(m: InspectorInfo) {
        m.name = "layout"
        m.properties["measure"] = measure
    }

    override fun update(u: MeasureModifierNode) {
        u.measure = measure
    }
}
