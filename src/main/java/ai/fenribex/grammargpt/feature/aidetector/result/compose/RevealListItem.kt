/*
 * Checks an index against the list, then hands it to the list state and ObserveListItem.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import androidx.compose.foundation.lazy.LazyListState

internal object RevealListItem {
    suspend operator fun invoke(index: Int, list: List<*>, listState: LazyListState) {
        // An empty list rejects every index.
        if (index < 0 || index >= list.size) {
            return
        }
        listState.f(index)
        kotlinx.coroutines.a.u(600L) { ObserveListItem(index, listState) }
    }
}
