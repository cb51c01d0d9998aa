/*
 * Forwards each HomeState to a Boolean collector as the result of its isReady().
 */
package ai.fenribex.grammargpt.feature.home

import kotlinx.coroutines.flow.FlowCollector

class MappedCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<HomeState> {
    override suspend fun emit(value: HomeState) {
        collector.emit(value.isReady())
    }
}
