/*
 * Carries a draw lambda into a DrawWithContentNode: create builds a node holding the lambda, and
 * update copies it onto an existing node. Equality and hashing depend only on the lambda, so a new
 * lambda instance counts as a changed element.
 */
package unnamed

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class DrawWithContentElement(onDraw: ContentDrawScope.() -> Unit) : ModifierNodeElement<DrawWithContentNode>() {
    public val onDraw: ContentDrawScope.() -> Unit

    init {
        this.onDraw = onDraw
    }

    public override fun create(): DrawWithContentNode {
        val node: DrawWithContentNode = DrawWithContentNode()
        node.onDraw = this.onDraw
        return node
    }

    /**
     * The lambdas are compared by reference, so two equal-looking lambdas from separate
     * allocations compare unequal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DrawWithContentElement) {
            return false
        }
        if (this.onDraw !== other.onDraw) {
            return false
        }
        return true
    }

    /**
     * The hash comes from the lambda alone, which matches equals.
     */
    public override fun hashCode(): Int {
        val onDraw: Int = this.onDraw.hashCode()
        return onDraw
    }

    public override fun InspectorInfo.inspectableProperties() {
        this.name = "drawWithContent"
        this.properties.set("onDraw", this@DrawWithContentElement.onDraw)
    }

    /**
     * Swaps the lambda on the existing node instead of creating a new one.
     */
    public override fun update(node: DrawWithContentNode) {
        node.onDraw = this.onDraw
    }
}
