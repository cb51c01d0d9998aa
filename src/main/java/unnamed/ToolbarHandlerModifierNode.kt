/*
 * Node that records itself in a shared modifier state while it is attached and resolves the
 * rectangle the toolbar uses, keeping the last good result. onAttach writes Attached and this node
 * into the state, and onDetach clears both before the base detach runs. resolveRect falls back to
 * the cached rectangle when the node is detached or the provider returns null.
 */
package unnamed

import androidx.compose.foundation.text.contextmenu.modifier.ToolbarHandlerState
import androidx.compose.foundation.text.contextmenu.modifier.c

import kotlin.coroutines.jvm.internal.SuspendLambda

class ToolbarHandlerModifierNode(
    var modifierState: c,
    onStartCallback: Function1<*, *>,
    onEndCallback: Function1<*, *>,
    var rectProvider: Function1<NodeCoordinates, ItemKey?>,
) : BaseHolder(),
    Callbacks,
    ResultProvider {
    var scope: WindowLayoutListener? = null
    /**
     * Both callbacks must be SuspendLambda instances; any other function fails with
     * ClassCastException at construction.
     */
    var onStartCallback: SuspendLambda = onStartCallback as SuspendLambda
    var onEndCallback: SuspendLambda = onEndCallback as SuspendLambda

    val stateHolder: ValueState = androidx.compose.runtime.g.d(DispatchFunction0(this, 21))

    /**
     * Holds ItemKey.empty until the provider first returns a rectangle.
     */
    var lastRect: ItemKey = ItemKey.empty

    override val handlerState: TextContextMenuData
        get() = stateHolder.value as TextContextMenuData

    override fun selectionOffset(coordinates: NodeCoordinates): Long =
        resolveRect(coordinates).position()

    override fun resolveRect(coordinates: NodeCoordinates): ItemKey {
        if (!isAttached) return lastRect
        val result = rectProvider.invoke(coordinates) ?: return lastRect
        lastRect = result
        return result
    }

    override fun onAttach() {
        super.onAttach()
        val state = modifierState
        state.b = ToolbarHandlerState.Attached
        state.a = this
    }

    override fun onDetach() {
        val state = modifierState
        state.b = ToolbarHandlerState.Detached
        state.a = null
        super.onDetach()
    }
}
