/*
 * Event callback whose behaviour depends on kind, with constructor arguments typed Any and cast
 * per branch; a mismatched argument throws ClassCastException. Kind 0 uses the event's position to
 * fire the selection click callback or clear the selection. When active and enabled, it then
 * either places a collapsed cursor or forwards the event to the handle. Any other kind computes an
 * offset, stores it in a LongRef, moves the handle, and resets offsetRef and u.
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.selection.c
import androidx.compose.foundation.text.selection.f

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class SelectionHandleCallback2(
    val target: Any,
    val owner: Any,
    val enabled: Boolean,
    val handle: Any,
    val offsetRef: Any,
    val kind: Int
) : Function1<Any, Unit> {

    override fun invoke(event: Any) {
        val nav = event as NavigationEvent
        when (kind) {
            0 -> {
                val repo = target as Repository
                if (repo.isActive) {
                    val showClick = repo.selectionCallback
                    (showClick as ClickHandler?)?.onClick()
                } else {
                    TextFieldController.clearSelection(owner as TextFieldController)
                }
                if (repo.isActive && enabled) {
                    if (repo.handleState != HandleState.Selection) {
                        // Without a layout the method returns here, after the click callback or
                        // clear has already run.
                        val layout = repo.layoutResult() ?: return
                        var offset = layout.getOffsetForPosition(nav.position, true)
                        (offsetRef as OffsetTracker).track(offset)
                        val transform = repo.valueHolder.value as FieldValue
                        // Start and end are the same offset, so offset 5 gives the range 5..5, a
                        // cursor with no selected text.
                        var newVal = transform.copy(selection = RangePacker.pack(offset, offset))
                        repo.onValueChange(newVal)
                        val stateText = repo.stateHolder.state.text
                        // Empty text leaves the handle state unchanged.
                        if (stateText.length > 0) {
                            (repo.handleStateHolder as MutableStateImpl).value = HandleState.Cursor
                        }
                    } else {
                        (handle as f).i(nav)
                    }
                }
            }
            else -> {
                val sel = owner as c
                // Every kind other than 0 takes this branch.
                val offset = TextOffsetCalculator.calculate(sel.p(enabled))
                (target as Ref.LongRef).element = offset
                sel.D(handle as Handle, offset)
                (offsetRef as Ref.LongRef).element = 0
                sel.u = -1
            }
        }
    }
}
