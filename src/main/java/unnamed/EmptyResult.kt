/*
 * A channel that is already closed: receiving always reports false, closing does nothing, and no
 * failure is recorded.
 */
package unnamed

public class EmptyResult : CancellableChannel {
    override val state: UnstageableListState = UnstageableListState()
    override val failure: Throwable? = null

    override fun close(value: Throwable?) {
    }

    override suspend fun receiveSuspending(index: Int): Boolean = false

    override val isClosedForReceive: Boolean = true
}
