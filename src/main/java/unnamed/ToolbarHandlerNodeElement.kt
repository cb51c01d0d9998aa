/*
 * Builds and updates a ToolbarHandlerModifierNode from a handler state, two callbacks and an
 * anchor provider. Equality compares all four by reference, so a new callback instance makes the
 * element unequal and leads to update being applied. update moves the node's link from its old
 * state to the new one.
 */
package unnamed

import androidx.compose.foundation.text.contextmenu.modifier.ToolbarHandlerState
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ToolbarHandlerNodeElement(
    private val handlerState: androidx.compose.foundation.text.contextmenu.modifier.c,
    private val onShow: Function1<*, *>,
    private val onHide: Function1<*, *>,
    private val scope: AnchorProvider,
) : ModifierElementBase<AnchoredNodeBase>() {
    override fun create(): AnchoredNodeBase {
        return ToolbarHandlerModifierNode(handlerState, onShow, onHide, scope)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ToolbarHandlerNodeElement ||
            this.handlerState !== other.handlerState ||
            this.onShow !== other.onShow ||
            this.onHide !== other.onHide ||
            this.scope !== other.scope
        ) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields with factor 31, so elements that equals matches hash
        // alike.
        return this.scope.hashCode() + ((this.onHide.hashCode() + ((this.onShow.hashCode() + (this.handlerState.hashCode() * 31)) * 31)) * 31)
    }

    /**
     * No inspector properties are reported.
     */
    override fun inspectableProperties(info: InspectorData) {
    }

    override fun update(u: AnchoredNodeBase) {
        val node = u as ToolbarHandlerModifierNode
        // Detach the old state from the node before binding the new one
        node.modifierState.a = null
        node.modifierState.b = ToolbarHandlerState.Detached
        node.modifierState = this.handlerState
        node.modifierState.a = node
        node.modifierState.b = if (node.isAttached) ToolbarHandlerState.Attached else ToolbarHandlerState.Detached
        // Both callbacks must be SuspendLambda instances, and any other Function1 throws
        // ClassCastException here.
        node.onStartCallback = onShow as SuspendLambda
        node.onEndCallback = onHide as SuspendLambda
        node.rectProvider = this.scope
    }
}
