/*
 * Feeds one selection handle's gestures into the manager, the start or end handle as fixed by
 * isStartHandle. onDown stores the handle in q and the translated offset in n and r. Each onDrag
 * adds its delta to p and sets r to n plus p. onUp and onStop pass null to f.d and f.c, then call
 * w(true).
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.f

class SelectionHandleCallbacks2(
    val manager: f,
    val isStartHandle: Boolean
) : SelectionHandleListener {

    override fun onDown() {
        manager.q.setValue(
            if (isStartHandle) Handle.SelectionStart else Handle.SelectionEnd
        )
        val position = TextOffsetCalculator.toPackedOffset(manager.o(isStartHandle))
        val state = manager.d
        if (state != null) {
            val coordinates = state.layoutResult()
            // When d or its layout result is null, onDown changes only q and leaves n, r and p as
            // they were after any earlier drag.
            if (coordinates != null) {
                val offset = coordinates.translate(position)
                manager.n = offset
                manager.r.setValue(
                    OffsetUtils(offset)
                )
                // p restarts at 0 so that the first onDrag delta is measured from the pressed
                // offset.
                manager.p = 0L
                manager.s = -1
                manager.d?.handleActive?.setValue(true)
                manager.w(false)
            }
        }
    }

    override fun onDrag(delta: Long) {
        manager.p = OffsetUtils.plus(manager.p, delta)
        manager.r.setValue(
            OffsetUtils(
                OffsetUtils.plus(manager.n, manager.p)
            )
        )

        val coordinates = manager.q()
        // l() must be non-null during a drag, since the !! throws otherwise.
        val current = manager.l()!!.packedValue
        val value = TypeSwitchFactory.defaultDispatcher
        val valueAsInt = DefaultCallback(9)

        f.e(manager, coordinates, current, false, isStartHandle, value, true, valueAsInt)
        manager.w(false)
    }

    override fun onStart(position: Long, dispatcher: SwitchDispatcher) {}

    override fun onStop() {
        f.d(manager, null)
        f.c(manager, null)
        manager.w(true)
    }

    override fun onCancel() {
    }

    override fun onUp() {
        f.d(manager, null)
        f.c(manager, null)
        manager.w(true)
    }
}
