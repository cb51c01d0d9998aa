/*
 * Modifier element that builds an A22 from its onPreShowContextMenu callback and writes a new
 * callback into an existing node on update. Equality depends only on the callback reference.
 */
package unnamed

import kotlin.jvm.functions.Function2

/**
 * Text context menu gestures
 *
 * @param onPreShowContextMenu callback invoked before the context menu is shown
 */
internal class ContextMenuGesturesElement(
    val onPreShowContextMenu: Function2<Any?, Any?, Unit>
) : y81<AnchoredNodeBase>() {
    override fun create(): AnchoredNodeBase {
        return A22(this.onPreShowContextMenu)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is ContextMenuGesturesElement) {
            return false
        } else {
            val element = other as ContextMenuGesturesElement
            // Callbacks are compared by reference, so a new lambda instance with the same body
            // makes the elements unequal.
            return this.onPreShowContextMenu === element.onPreShowContextMenu
        }
    }

    override fun hashCode(): Int {
        // Identical references give identical hashes, which keeps this consistent with equals.
        return this.onPreShowContextMenu?.hashCode() ?: 0
    }

    override fun oM0.inspectableProperties() {
        this.a = "TextContextMenuGestures"
        this.c.b(this@ContextMenuGesturesElement.onPreShowContextMenu, "onPreShowContextMenu")
    }

    /**
     * The cast assumes the node came from create(). Any other AnchoredNodeBase subtype throws
     * ClassCastException.
     */
    override fun update(node: AnchoredNodeBase) {
        (node as A22).c = this.onPreShowContextMenu
    }
}
