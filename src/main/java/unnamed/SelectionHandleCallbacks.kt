/*
 * Drives a cursor handle drag on selectionManager. onStart stores the translated start position in
 * n, zeroes p, sets q to Handle.Cursor and calls w(false); onDrag adds each delta to p and
 * publishes n plus p through r. When the offset computed from l() changes, onDrag passes a
 * collapsed range to c_3 and stores it in v. onUp and onStop pass null to f.d and f.c, while
 * onCancel and onDown do nothing.
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.f

// ---- Handle drag callbacks ---------------------------------------------

class SelectionHandleCallbacks(
    @JvmField val selectionManager: f
) : HandleDragObserver {
    override fun onStart(
        startPoint: Long,
        adjustment: DragStartAdjustment
    ) {
        selectionManager.o(true).let { startOffset ->
            val handleOffset = TextOffsetCalculator.adjust(startOffset)
            val textLayoutHandleProvider = selectionManager.d ?: return
            val textLayoutResultProxy = textLayoutHandleProvider.layoutResult() ?: return
            selectionManager.n = textLayoutResultProxy.translatePosition(handleOffset)
            (selectionManager.r as MutableStateHolder).value = OffsetUtils(selectionManager.n)
            // Zeroing p lets onDrag sum from the start: deltas (3,0) then (2,0) publish n plus
            // (5,0).
            selectionManager.p = 0L
            (selectionManager.q as MutableStateHolder).value = Handle.Cursor
            selectionManager.w(false)
        }
    }

    override fun onDrag(
        dragPosition: Long
    ) {
        // p grows before the layout checks, so deltas still accumulate while no layout result is
        // available.
        selectionManager.p = OffsetUtils.add(selectionManager.p, dragPosition)
        val textLayoutHandleProvider = selectionManager.d ?: return
        val textLayoutResultProxy = textLayoutHandleProvider.layoutResult() ?: return
        val curPosition = OffsetUtils.add(selectionManager.n, selectionManager.p)
        (selectionManager.r as MutableStateHolder).value = OffsetUtils(curPosition)
        val endPoint = selectionManager.l()!!.packedValue
        val adjustedEndPoint =
            textLayoutResultProxy.offsetForPosition(endPoint, true)
        val originalEndPoint = selectionManager.b.mapToOriginal(adjustedEndPoint)
        val newSelection = SegmentMath.rangeOf(
            originalEndPoint,
            originalEndPoint
        )
        // Only a changed range fires feedback, c_3 and the v update, so dragging within one offset
        // stays silent.
        if (!SelectionRange.rangesEqual(newSelection, selectionManager.q().b)) {
            val shouldTriggerHapticFeedback =
                selectionManager.d?.let { (it.feedbackEnabled as MutableStateHolder).value as Boolean } ?: true
            if (shouldTriggerHapticFeedback) {
                (selectionManager.j as HapticFeedbackPerformer?)?.perform(9)
            }
            selectionManager.c_3.invoke(
                f.g(
                    selectionManager.q().a,
                    newSelection
                )
            )
            selectionManager.v = SelectionRange(newSelection)
        }
    }

    override fun onUp() {
        f.d(selectionManager, null)
        f.c(selectionManager, null)
    }

    override fun onStop() {
        f.d(selectionManager, null)
        f.c(selectionManager, null)
    }

    override fun onCancel() {
    }

    override fun onDown() {
    }
}
