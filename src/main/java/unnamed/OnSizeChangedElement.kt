/*
 * Modifier element that hands an (IntSize) -> Unit callback to a SizeChangeNode, both when the
 * node is first created and whenever Compose updates an existing node.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.IntSize

/**
 * Element that creates and updates a [SizeChangeNode] holding the [onSizeChanged] callback.
 */
internal class OnSizeChangedElement(
    val onSizeChanged: (IntSize) -> Unit,
) : ModifierNodeElement<SizeChangeNode>() {
    override fun create() = SizeChangeNode().apply {
        onSizeChanged = this@OnSizeChangedElement.onSizeChanged
        // Int.MIN_VALUE in both dimensions is a size no real layout reports, so the next measured
        // size never equals it.
        previousSize = IntSize(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    override fun update(node: SizeChangeNode) {
        node.onSizeChanged = onSizeChanged
        node.previousSize = IntSize(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnSizeChangedElement) return false
        // Compared by reference: a new lambda instance makes elements unequal, so Compose calls
        // update, which also resets previousSize.
        return onSizeChanged === other.onSizeChanged
    }

    override fun hashCode(): Int = onSizeChanged.hashCode()

    override fun InspectorInfo.inspectableProperties() {
        name = "onSizeChanged"
        properties["onSizeChanged"] = onSizeChanged
    }
}
