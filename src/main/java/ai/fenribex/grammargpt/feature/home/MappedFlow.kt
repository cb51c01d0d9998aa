/*
 * Exposes a Flow<HomeState> as a Flow<Boolean> of readiness by wrapping each downstream collector
 * in MappedCollector.
 */
package ai.fenribex.grammargpt.feature.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val source: Flow<HomeState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MappedCollector(collector))
    }
}
