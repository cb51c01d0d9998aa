/*
 * Adapts a two-argument function into a channel flow producer. e calls block with the producer
 * sink and continuation, and f makes a new instance with the same block but the given context,
 * capacity and overflow policy.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.channels.BufferOverflow

/**
 * A channel flow whose producer runs [block].
 */
open class FlowBlockProducer(
    @JvmField val block: Function2<Any?, Any?, Any?>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : kotlinx.coroutines.flow.internal.a(context, capacity, onBufferOverflow) {

    override fun f(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): kotlinx.coroutines.flow.internal.a = FlowBlockProducer(block, context, capacity, onBufferOverflow)


    override fun e(
        producer: ProducerSink,
        continuation: ProducerContinuation
    ): Any? {
        val result = block(producer, continuation)
        // A suspension marker is passed through unchanged so the caller suspends; any other result
        // is dropped and Unit is returned.
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    final override fun toString() = "block[$block] -> ${super.toString()}"
}
