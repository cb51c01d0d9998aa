package ai.fenribex.grammargpt.feature.humanizer.compose

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay

// ═══════════════════════════════════════════════════════════════════════════
// Side effects
// ═══════════════════════════════════════════════════════════════════════════

/**
 * When the text grows (and [immediate] is false), waits for a frame and scrolls to the end.
 * Always records the new text length.
 */
internal suspend fun syncCounter(immediate: Boolean, text: String, listState: ListScrollState, prevValue: MutableIntState) {
    // Equal or shorter text, or an immediate update, only records the length and never scrolls.
    if (immediate || text.length <= prevValue.intValue) {
        prevValue.intValue = text.length
    } else {

        // Waits one frame so the layout, and with it lastIndex, reflects the longer text before
        // the scroll distance is read.
        withFrameNanos { }
        // The index gap is the scroll amount; lastIndex 40 and firstVisibleIndex 10 scroll by 30.
        listState.animateScrollBy((listState.lastIndex - listState.firstVisibleIndex).toFloat())
        prevValue.intValue = text.length
    }
}

/**
 * When the scroll range grows while the view is at the previous end, scrolls along to stay at the end.
 */
internal suspend fun trackLastIndex(listState: ListScrollState) {
    // The first value snapshotFlow emits equals this baseline, so collection starts without
    // scrolling.
    val prevLastIndex = listState.lastIndex
    snapshotFlow { listState.lastIndex }.collect(ListScrollCollector(prevLastIndex, listState))
}

internal suspend fun releaseFocus(clearFocus: Boolean, focusManager: TextFieldController) {
    if (clearFocus) focusManager.clearFocus()
}

/** Invokes [function] after a two-second delay. */
internal suspend fun runAfterDelay(function: () -> Unit) {
    delay(2000)
    function()
}
