/*
 * Wraps a source flow and picks one collection path per collect call by op. Op 0, op 1 and any
 * other op besides 2 pass the downstream collector to MappingCollector with a different code. Op 2
 * collects with a counter and a sentinel, and ends quietly when its own abort is thrown. The
 * suppression lets the file reach internal coroutine types such as AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

class FlowTransform<T>(private val flow: Flow<T>, private val op: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        var takeUntilSentinel: Any? = null
        var takeCount: Ref.IntRef? = null
        when (op) {
            0 -> {
                flow.collect(MappingCollector(collector, 1))
            }
            1 -> {
                flow.collect(MappingCollector(collector, 2))
            }
            2 -> {
                // A new sentinel per collect makes its identity unique, so the catch below can
                // tell this collection's abort from one raised by an enclosing or nested flow.
                takeUntilSentinel = Any()
                takeCount = Ref.IntRef()
                try {
                    flow.collect(kotlinx.coroutines.flow.d(takeCount, collector, takeUntilSentinel))
                } catch (t: AbortFlowException) {
                    // Only swallow the abort raised by this collection
                    if (t.owner !== takeUntilSentinel) {
                        throw t
                    }
                }
            }
            else -> {
                flow.collect(MappingCollector(collector, 14))
            }
        }
    }
}
