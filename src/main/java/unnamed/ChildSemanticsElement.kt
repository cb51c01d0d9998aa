/*
 * Modifier element that carries a ChildSemantics value into a ChildSemanticsNode, setting it when
 * the node is created and pushing later values into the existing node.
 */
package unnamed

private class ChildSemanticsElement(val childSemantics: ChildSemantics) :
    ModifierNodeElement<ChildSemanticsNode>() {
    override fun create() = ChildSemanticsNode().apply {
        childSemantics = this@ChildSemanticsElement.childSemantics
    }

    override fun update(node: ChildSemanticsNode) {
        node.childSemantics = childSemantics
        node.invalidateSemantics() // Make the change cause the tree to regenerate.
    }

    override fun hashCode(): Int = childSemantics.hashCode()

    override fun equals(other: Any?): Boolean {
        // Compares by reference, so any new ChildSemantics instance, even an equal one, counts as
        // a change and leads to update.
        return this === other || (other is ChildSemanticsElement &&
                this.childSemantics === other.childSemantics)
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "childSemantics"
        properties["properties"] = childSemantics
    }
}
