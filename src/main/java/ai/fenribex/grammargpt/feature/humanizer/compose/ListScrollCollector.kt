/*
 * Keeps a list at its end: when the last index grows, the view scrolls by the growth, but only if
 * it was already at the old end.
 */
package ai.fenribex.grammargpt.feature.humanizer.compose

import androidx.compose.foundation.gestures.animateScrollBy
import kotlinx.coroutines.flow.FlowCollector

internal class ListScrollCollector(
    var prevLastIndex: Int,
    private val listState: ListScrollState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) = scrollToIndex(value)

    suspend fun scrollToIndex(value: Int) {
        if (value > prevLastIndex) {
            // The view counts as at the end once the first visible index reaches the previous last
            // index.
            if (listState.firstVisibleIndex >= prevLastIndex) {
                listState.animateScrollBy((value - listState.firstVisibleIndex).toFloat())
            }
        }
        // This is set even without a scroll, so a shrink lowers the baseline.
        prevLastIndex = value
    }
}
