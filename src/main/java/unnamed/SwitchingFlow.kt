// catchImpl is internal to kotlinx.coroutines, so its visibility check is suppressed here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl

/**
 * Flow that collects [upstream] in the way selected by [kind]: most kinds forward into a
 * [ForwardingCollector] carrying [extra], kind 2 re-collects the upstream while the retry
 * predicate stored in [extra] allows it.
 */
class SwitchingFlow(
    @JvmField val upstream: Flow<*>,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Flow<Any?> {

    /**
     * Fixes kind 2, so extra holds the predicate in the function type that the retry branch casts
     * to.
     */
    constructor(
        upstream: RetriedFlow,
        predicate: suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean,
    ) : this(upstream, predicate, 2)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // Kind 0 passes this flow itself as the extra of a mode-1 forwarding collector.
                val forwarding = ForwardingCollector(1, collector, this)
                upstream.collect(forwarding)
            }
            1 -> {
                // Kind 1 casts extra to a billing Purchase and collects the inner flow of a
                // WrappedFlow; a mismatched upstream or extra throws ClassCastException.
                val forwarding = ForwardingCollector(2, collector, extra as Purchase)
                (upstream as WrappedFlow).flow.collect(forwarding)
            }
            2 -> {
                // Counts retries already granted, so the first failure is passed to the predicate
                // as 0.
                var attempt = 0L
                var shallRetry: Boolean
                do {
                    shallRetry = false
                    // catchImpl emits into the collector and returns the upstream exception
                    // instead of throwing it; null means the upstream completed normally.
                    val cause = (upstream as RetriedFlow).catchImpl(collector)
                    if (cause != null) {
                        @Suppress("UNCHECKED_CAST")
                        val predicate = extra as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                        // Example: a predicate allowing attempt < 3 retries with attempts 0, 1 and
                        // 2, then rethrows the fourth failure.
                        if (predicate(collector, cause, attempt)) {
                            shallRetry = true
                            attempt++
                        } else {
                            // Rethrowing the original cause ends collection.
                            throw cause
                        }
                    }
                } while (shallRetry)
            }
            3 -> {
                // Kinds 3 to 5 collect the upstream directly and differ only in collector mode and
                // the cast applied to extra; kind 3 passes extra uncast.
                val forwarding = ForwardingCollector(5, collector, extra)
                upstream.collect(forwarding)
            }
            4 -> {
                val forwarding = ForwardingCollector(6, collector, extra as CollectorOption)
                upstream.collect(forwarding)
            }
            5 -> {
                val forwarding = ForwardingCollector(8, collector, extra as Array<String>)
                val flow = upstream as kotlinx.coroutines.flow.i<*>
                flow.collect(forwarding)
            }
            else -> {
                // Any kind outside 0 to 5 ends up here.
                val forwarding = ForwardingCollector(13, collector, extra as com.google.firebase.sessions.c)
                (upstream as CollectableFlow).collect(forwarding)
            }
        }
    }
}
