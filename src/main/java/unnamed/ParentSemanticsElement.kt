/*
 * Builds a ParentSemanticsNode holding the given d0. On update it copies that value into an
 * existing node and then calls UT.x(node).E().
 */
package unnamed

internal class ParentSemanticsElement(
    val parentSemantics: d0
) : y81<ParentSemanticsNode>() {

    override fun create(): ParentSemanticsNode {
        return ParentSemanticsNode().apply {
            parentSemantics = this@ParentSemanticsElement.parentSemantics
        }
    }

    override fun update(node: ParentSemanticsNode) {
        node.parentSemantics = parentSemantics
        UT.x(node).E()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentSemanticsElement) return false
        // Equality compares parentSemantics by reference, and hashCode uses its hash, so equal
        // elements always hash alike.
        return parentSemantics === other.parentSemantics
    }

    override fun hashCode(): Int {
        return parentSemantics.hashCode()
    }

    override fun oM0.inspectableProperties() {
        a = "parentSemantics"
        c.b(parentSemantics, "properties")
    }
}
