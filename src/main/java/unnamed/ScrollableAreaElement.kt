/*
 * Compose modifier element that describes a scrollable area and builds or refreshes a
 * ScrollingLayoutNode from its eight settings. create copies every field into a new node, and
 * update pushes them into an existing node through updateNode. equals and hashCode both cover all
 * eight fields, so equal elements always get equal hashes.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation

internal class ScrollableAreaElement(
    @JvmField val flingBehavior: FlingBehavior?,
    @JvmField val interactionSource: ErrorHandler?,
    @JvmField val bringIntoViewSpec: BringIntoViewSpec?,
    @JvmField val state: ScrollableState,
    @JvmField val overscrollEffect: androidx.compose.foundation.c?,
    @JvmField val orientation: Orientation,
    @JvmField val enabled: Boolean,
    @JvmField val overscrollDisabled: Boolean
) : ModifierNodeElement() {

    /**
     * Each field is assigned directly to the fresh node, with nothing validated or derived here.
     */
    override fun create(): Node {
        val scrollingLayoutNode = ScrollingLayoutNode()
        scrollingLayoutNode.state = state
        scrollingLayoutNode.orientation = orientation
        scrollingLayoutNode.enabled = enabled
        scrollingLayoutNode.flingBehavior = flingBehavior
        scrollingLayoutNode.interactionSource = interactionSource
        scrollingLayoutNode.bringIntoViewSpec = bringIntoViewSpec
        scrollingLayoutNode.overscrollDisabled = overscrollDisabled
        scrollingLayoutNode.overscrollEffect = overscrollEffect
        return scrollingLayoutNode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The classes must match exactly, so an instance of a subclass never equals this element.
        if (other == null || ScrollableAreaElement::class.java != other.javaClass) {
            return false
        }
        val scrollableAreaElement = other as ScrollableAreaElement
        return state == scrollableAreaElement.state && orientation == scrollableAreaElement.orientation && enabled == scrollableAreaElement.enabled && flingBehavior == scrollableAreaElement.flingBehavior && interactionSource == scrollableAreaElement.interactionSource && bringIntoViewSpec == scrollableAreaElement.bringIntoViewSpec && overscrollDisabled == scrollableAreaElement.overscrollDisabled && overscrollEffect == scrollableAreaElement.overscrollEffect
    }

    override fun hashCode(): Int {
        val stateHash = state.hashCode() * 31
        // Alongside the fields, a constant false is mixed in at this step. It matches the fixed
        // reverseScrolling value reported for inspection and never tells two elements apart.
        val b2 = Strings2.combineHash(Strings2.combineHash((orientation.hashCode() + stateHash) * 31, 31, enabled), 31, false)
        val flingBehavior = this.flingBehavior
        val hashCode = (b2 + (flingBehavior?.hashCode() ?: 0)) * 31
        val errorHandler = this.interactionSource
        val hashCode2 = (hashCode + (errorHandler?.hashCode() ?: 0)) * 31
        val bringIntoViewSpec = this.bringIntoViewSpec
        val b3 = Strings2.combineHash((hashCode2 + (bringIntoViewSpec?.hashCode() ?: 0)) * 31, 31, overscrollDisabled)
        val overscrollEffect = this.overscrollEffect
        return b3 + (overscrollEffect?.hashCode() ?: 0)
    }

    override fun inspectableProperties(inspectorInfo: InspectorInfo) {
        inspectorInfo.a = "scrollableArea"
        val filesScan = inspectorInfo.c
        filesScan.set(state, "state")
        filesScan.set(orientation, "orientation")
        // overscrollEffect is listed only while overscroll is not disabled, though equals and
        // hashCode compare it either way.
        if (!overscrollDisabled) {
            filesScan.set(overscrollEffect, "overscrollEffect")
        }
        filesScan.set(enabled, "enabled")
        // reverseScrolling is always reported as false because this element has no field for it.
        filesScan.set(false, "reverseScrolling")
        filesScan.set(flingBehavior, "flingBehavior")
        filesScan.set(interactionSource, "interactionSource")
        filesScan.set(bringIntoViewSpec, "bringIntoViewSpec")
    }

    override fun update(node: Node) {
        val scrollingLayoutNode = node as ScrollingLayoutNode
        // updateNode takes overscrollDisabled before enabled, which is the reverse of this
        // constructor's order, so the two Booleans must not be swapped when this call is edited.
        scrollingLayoutNode.updateNode(flingBehavior, interactionSource, bringIntoViewSpec, state, overscrollEffect, orientation, overscrollDisabled, enabled)
    }
}
