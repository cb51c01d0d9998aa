package ai.fenribex.grammargpt.feature.aidetector.result.compose

import androidx.compose.foundation.lazy.LazyListState
import unnamed.FlowTransform
import unnamed.ListStateProvider
import unnamed.VisibleItemCollector

internal object ObserveListItem {
    // Observes the list state for the given item and hands each value to the collector
    suspend operator fun invoke(index: Int, listState: LazyListState) {
        val stateFlow = androidx.compose.runtime.g.o(ListStateProvider(listState, index, 1))
        val flow = kotlinx.coroutines.flow.e.k(FlowTransform(stateFlow, 3))
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        flow.collect(VisibleItemCollector(listState, index))
    }
}
