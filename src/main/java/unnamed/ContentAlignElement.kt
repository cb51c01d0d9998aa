/*
 * Describes a modifier element that builds a ContentAlignNode and copies direction and
 * alignmentCallback into it, both when the node is created and on each update. It also reports
 * inspectorName, align and a fixed unbounded flag of false to the inspector.
 */
package unnamed

import androidx.compose.foundation.layout.Direction

internal class ContentAlignElement(val direction: Direction,
                                   val alignmentCallback: Function2<*, *, *>,
                                   val align: Any,
                                   val inspectorName: String) : ModifierNodeElement<ContentAlignNode>() {
    override fun create(): ContentAlignNode {
        val node = ContentAlignNode()
        node.direction = direction
        node.alignmentCallback = alignmentCallback
        return node
    }

    /**
     * Runs on an existing node instead of create, so it must set the same two fields that create
     * sets.
     */
    override fun update(node: ContentAlignNode) {
        node.direction = direction
        node.alignmentCallback = alignmentCallback
    }

    override fun inspectableProperties(m: InspectorInfo) {
        m.name = inspectorName
        m.properties["align"] = align
        m.properties["unbounded"] = false
    }

    /**
     * Only direction, compared by reference, and align decide equality; alignmentCallback and
     * inspectorName are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentAlignElement) return false

        if (direction !== other.direction) return false
        if (align != other.align) return false

        return true
    }

    override fun hashCode(): Int {
        var result = direction.hashCode()
        result = 31*result + false.hashCode()
        result = 31*result + align.hashCode()
        return result
    }

}
