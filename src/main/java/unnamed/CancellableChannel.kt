/*
 * Contract for a closable channel with a failure cause, suspending indexed receive and iteration.
 */
package unnamed

interface CancellableChannel {
    val isClosedForReceive: Boolean
    val failure: Throwable?

    suspend fun receiveSuspending(index: Int): Any?
    fun iterator(): EmptyState
    fun close(cause: Throwable?)

    companion object
}
