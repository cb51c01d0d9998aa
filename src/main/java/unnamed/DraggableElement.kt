/*
 * Supplies a Compose modifier node that holds a drag state, a GrammarResultHandler and an
 * orientation. create builds a fresh DraggableElementNode and update pushes the same three values
 * into an existing one, so both must assign every field.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class DraggableElement(
    private val state: DraggableElementState,
    private val behavior: GrammarResultHandler,
    private val orientation: Orientation,
) : ModifierNodeElement<DraggableElementNode>() {

    override fun create(): DraggableElementNode =
        DraggableElementNode().also {
            it.state = state
            it.behavior = behavior
            it.orientation = orientation
        }

    /**
     * Compose reuses the node and calls this when the new element is not equal to the old one, so
     * a field skipped here would keep its stale value.
     */
    override fun update(node: DraggableElementNode) {
        node.state = state
        node.behavior = behavior
        node.orientation = orientation
    }

    override fun InspectorInfo.inspectableProperties() {}

    override fun equals(other: Any?): Boolean =
        this === other || (
                other is DraggableElement &&
                        state == other.state &&
                        behavior == other.behavior &&
                        orientation == other.orientation
                )

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + behavior.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + orientation.hashCode()
        return result
    }
}
