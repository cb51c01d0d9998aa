/*
 * Adapts several kinds of source to a Flow, chosen by type. A shared source or another WrappedFlow
 * is collected through a MappingCollector, a list or array is emitted element by element, a single
 * value is emitted once, and an array of flows is combined. Each collect call reads the source
 * again, so collecting twice repeats the emissions.
 */
package unnamed

import androidx.work.impl.constraints.`WorkConstraintsTracker$track$$inlined$combine$1$2`
import androidx.work.impl.constraints.`WorkConstraintsTracker$track$$inlined$combine$1$3`
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.g

public class WrappedFlow(@JvmField val source: Any?, @JvmField val type: Int) : Flow<Any?> {

    /**
     * A list-backed flow, using type 2.
     */
    public constructor(list: List<*>) : this(list, 2)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            0 -> {
                (source as SharedFlowSource).collect(MappingCollector(collector, 6))
            }

            1 -> {
                (source as WrappedFlow).collect(MappingCollector(collector, 11))
            }

            // Elements are emitted in iteration order, nulls included; an empty list completes at
            // once.
            2 -> {
                val iterator = (source as List<*>).iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            }

            3 -> {
                val iterator2 = (source as Array<*>).iterator()
                while (iterator2.hasNext()) {
                    collector.emit(iterator2.next())
                }
            }

            4 -> {
                // Emits the source once, even when it is null.
                collector.emit(source)
            }

            else -> {
                // Any type outside 0 to 4 expects an array of flows; a non-array source throws
                // ClassCastException.
                val flows = source as Array<Flow<*>>
                // Combines the tracked flows; the combine helper takes its continuation first.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    g.a(
                        continuation,
                        collector,
                        `WorkConstraintsTracker$track$$inlined$combine$1$2`(flows),
                        `WorkConstraintsTracker$track$$inlined$combine$1$3`(3, null),
                        flows
                    )
                }
            }
        }
    }
}
