/*
 * Compose modifier element that carries a z-index. create builds a ZIndexNode with it, and update
 * writes it into the existing node when a new, unequal element replaces this one, so the node is
 * reused.
 */
package unnamed

import androidx.compose.ui.ZIndexNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class ZIndexElement(private val zIndex: Float) : ModifierNodeElement<ZIndexNode>() {
    override fun create(): ZIndexNode = ZIndexNode(zIndex)

    override fun update(node: ZIndexNode) {
        node.zIndex = zIndex
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "zIndex"
        properties["zIndex"] = zIndex
    }

    override fun hashCode(): Int = zIndex.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZIndexElement) return false

        // compareTo treats two NaN values as equal and 0.0 and -0.0 as different, which matches
        // how Float.hashCode behaves.
        return zIndex.compareTo(other.zIndex) == 0
    }

    override fun toString(): String = "ZIndexElement(zIndex=$zIndex)"

}
