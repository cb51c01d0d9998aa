/*
 * A Compose modifier element that creates a Vi1 node holding the onPlaced callback. On update, it
 * hands the current callback to the existing node.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class OnPlacedModifier(val onPlaced: (LayoutCoordinates) -> Unit) :
    ModifierNodeElement<Vi1>() {
    override fun create(): Vi1 {
        return Vi1().apply { onPlaced = this@OnPlacedModifier.onPlaced }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPlacedModifier) return false
        // Lambdas are compared by reference, so a new lambda instance counts as a changed element
        // and leads to update.
        return onPlaced === other.onPlaced
    }

    override fun hashCode(): Int = onPlaced.hashCode()

    override fun update(node: Vi1) {
        node.onPlaced = onPlaced
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "onPlaced"
        properties["onPlaced"] = onPlaced
    }
}
