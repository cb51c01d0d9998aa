/*
 * Compose modifier element that creates a ValueNode holding the value and writes the value on each
 * update.
 */
package unnamed

private class InspectableModifierElement(
    val value: ModifierValue,
    val inspector: InspectorFunction,
) : ModifierNodeElement<ValueNode>() {
    override fun create(): ValueNode = ValueNode().also { it.value = value }
    override fun update(node: ValueNode) { node.value = value }
    override fun hashCode(): Int = value.hashCode()
    /**
     * Equality and hash use only the value, so elements that differ only in their inspector
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        val otherE = other as? InspectableModifierElement ?: return false
        return value.equals(otherE.value)
    }

    override fun InspectorInfo.inspectableProperties() {
        inspector.invoke(this)
    }
}
