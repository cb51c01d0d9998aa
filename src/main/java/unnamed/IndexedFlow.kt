package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class IndexedFlow<T : Any>(val upstream: Flow<T>, val distinctCount: Int, val mode: Int) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Any mode other than 0 requires upstream to be an IndexedFlow itself, or the cast throws.
        when (mode) {
            // Passes upstream values through a counting collector.
            0 -> {
                // A new counter is made on each collect call, so every collection counts from
                // zero.
                val counter = Ref.IntRef()
                upstream.collect(kotlinx.coroutines.flow.g(counter, distinctCount, collector))
            }
            // Wraps the collector and delegates to the chained flow.
            else -> {
                val indexedFlow = TrackDispatcher(10, collector, this)
                (upstream as IndexedFlow<T>).collect(indexedFlow)
            }
        }
    }
}
