/*
 * Runs when a text field's layout coordinates change: it records them and refreshes handle
 * visibility and the platform input session. The coordinates go onto the shared state and its
 * current holder first. Everything after that is skipped while the field is disabled, and the
 * input session is updated last with the new text layout and bounds.
 */
package unnamed

import androidx.compose.foundation.text.HandleState

class SelectionHandleCallback(
    val state: Repository,
    val enabled: Boolean,
    val focusState: FocusStateSource,
    val selectionManager: androidx.compose.foundation.text.selection.f,
    val textFieldValue: EditingValue,
    val offsetMapper: OffsetTracker,
) : (LayoutPosition) -> Unit {
    override fun invoke(coords: LayoutPosition) {
        // Stored before the enabled check, so a disabled field still tracks its position.
        state.coordinates = coords
        state.currentHolder()?.coordinates = coords
        if (enabled) {
            // In selection mode both selection handle flags come from the selection manager, and
            // the cursor flag is true only for a collapsed selection. In cursor mode only the
            // cursor flag changes.
            if (state.handleState() == HandleState.Selection) {
                if ((state.handlesVisible as ObservableState).value as Boolean &&
                    (focusState as FocusStateSourceImpl).isFocused()
                ) {
                    selectionManager.u()
                } else {
                    selectionManager.r()
                }
                (state.startHandleVisible as ObservableState).value = selectionManager.isHandleVisible(true)
                (state.endHandleVisible as ObservableState).value = selectionManager.isHandleVisible(false)
                (state.cursorHandleVisible as ObservableState).value = textFieldValue.selection.collapsed
            } else if (state.handleState() == HandleState.Cursor) {
                (state.cursorHandleVisible as ObservableState).value = selectionManager.isHandleVisible(true)
            }
            androidx.compose.foundation.text.a.i(state, textFieldValue, offsetMapper)
            // Keep the active input session in sync with the new layout
            val holder = state.currentHolder()
            if (holder != null) {
                val session = state.inputSession
                // Requires an open session and focus, and each null or detached coordinate below
                // also skips the update without error.
                if (session != null && state.hasFocus()) {
                    val innerCoordinates = holder.coordinates
                    if (innerCoordinates != null && innerCoordinates.isAttached()) {
                        val containerCoordinates = holder.containerCoordinates
                        if (containerCoordinates != null) {
                            val callback = CoordinatesAction(innerCoordinates, 5)
                            val innerBounds = rectInRoot(innerCoordinates)
                            val containerBounds = innerCoordinates.boundsOf(containerCoordinates, false)
                            // Layout is pushed only if this session is still the service's current
                            // one, so a replaced session gets no update.
                            if (session.service.currentSession.get() == session) {
                                session.platformService.updateTextLayout(
                                    textFieldValue,
                                    offsetMapper,
                                    holder.layoutResult,
                                    callback,
                                    innerBounds,
                                    containerBounds,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
