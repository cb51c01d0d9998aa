/*
 * No-argument function that passes a controller and two long references to c.h for modes 0 and 1,
 * and to c.i for every other mode.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.selection.c
import kotlin.jvm.internal.Ref

class SelectionAdjustLambda(
    val anchorRef: Ref.LongRef,
    val selectionController: c,
    val focusRef: Ref.LongRef,
    val mode: Int,
) : Function0<Unit> {
    /**
     * Builds the same object from arguments given with focusRef before the controller.
     */
    constructor(
        anchorRef: Ref.LongRef,
        focusRef: Ref.LongRef,
        selectionController: c,
        mode: Int,
    ) : this(anchorRef, selectionController, focusRef, mode)

    override fun invoke() {
        when (mode) {
            0 -> c.h(selectionController, anchorRef, focusRef)
            1 -> c.h(selectionController, anchorRef, focusRef)
            2 -> c.i(selectionController, anchorRef, focusRef)
            else -> c.i(selectionController, anchorRef, focusRef)
        }
    }
}
