/*
 * Builds and refreshes a DrawBehindNode that carries the draw callback. create makes a node with
 * the callback, and update swaps the callback on an existing node. Equality and hash depend only
 * on the callback's identity.
 */
package unnamed

internal class DrawBehindModifier(
    val drawCallback: (DrawingScope) -> Unit
) : NodeModifierElement<DrawBehindNode>() {
    override fun create(): DrawBehindNode {
        val node = DrawBehindNode()
        node.onDraw = drawCallback
        return node
    }

    override fun update(node: DrawBehindNode) {
        node.onDraw = drawCallback
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawBehindModifier) return false
        // Reference equality means two separately created lambdas with the same body count as
        // different elements.
        return drawCallback === other.drawCallback
    }

    override fun hashCode(): Int {
        return drawCallback.hashCode()
    }

    override fun inspectableProperties(inspector: PropertyInspector) {
        inspector.name = "drawBehind"
        inspector.properties.put("onDraw", drawCallback)
    }
}
