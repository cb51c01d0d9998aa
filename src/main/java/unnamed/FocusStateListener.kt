package unnamed

import androidx.compose.ui.focus.FocusStateImpl

class FocusStateListener : BaseModifierNode(), FocusEventNode {
    var focusState: FocusStateImpl? = null
    /**
     * Must be assigned before the first focus change, or the call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: (FocusStateImpl) -> Unit

    // Called when the focus state of the modified element changes;
    // the callback only runs when the new state differs from the last one
    override fun onFocusStateChanged(focusState: FocusStateImpl) {
        if (this.focusState != focusState) {
            this.focusState = focusState
            callback.invoke(focusState)
        }
    }
}
