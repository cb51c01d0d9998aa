/*
 * A coroutine context element that suspends a caller until a TaskQueue, fed from source, handles
 * its block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

class CoroutineDispatchContext constructor(val source: TaskSource) : AwaitableContextElement {
    val queue = TaskQueue(3)
    /**
     * Folding visits only this element.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return super.get(key)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return super.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override suspend fun <R> enqueueAndAwait(block: (Long) -> R): R {
        return suspendCancellableCoroutine { continuation ->
            val newJob = QueuedTask()
            newJob.continuation = continuation
            newJob.block = block
            // The QueuedTask carries both the continuation and the block, so the queued entry
            // holds everything needed to finish the call.
            val handle = queue.enqueue(newJob, source)
            // Cancelling the waiting coroutine disposes the queue handle.
            continuation.invokeOnCancellation { handle.dispose() }
        }
    }
}
