/*
 * Wraps a channel in a coroutine: every receive, send, close, selection and iteration call is
 * forwarded to the wrapped channel object, so the coroutine and the channel share one state.
 * Cancellation is the only path that touches both, and it reaches the channel before the
 * coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.a

/** Coroutine that hands every channel operation to [channel]. */
abstract class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    @JvmField val channel: a<E>
) : CancellableCoroutine<Unit>(parentContext, true), DuplexChannel<E> {

    final override fun getReceiveCompletion(): AnimatorHolder = channel.A()

    final override fun tryReceive(): Any? = channel.C()

    final override fun receiveWithTimeout(l: Bin, o: Any?): Any? = channel.E(l, o)

    /**
     * Close and cancelWithReason call the same channel method and differ only in the first flag,
     * which is false here and true on cancellation.
     */
    final override fun close(cause: Throwable?): Boolean = channel.l(false, cause)

    final override val isClosedForReceive: Boolean get() = channel.H()

    final override fun cancelWithReason(cause: CancellationException) { channel.l(true, cause); cancelCoroutine(cause) }
    /**
     * A repeated cancel is ignored. A missing cause is replaced by a JobCancellationException that
     * names this coroutine as the job.
     */
    final override fun cancelInternal(cause: CancellationException?) { if (isCancelled) return; cancelWithReason(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this)) }

    final override fun selectReceive(l: Bin): Any? = channel.e(l)

    final override fun receiveSuspend(impl: ContinuationImpl): Any? = a.N(channel, impl)

    final override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) { channel.g(handler) }

    final override fun iterator(): Iterator2<E> = Iterator2(channel)

    final override fun offerValue(element: E): Any? = channel.v(element)

    final override fun getOnSend(): AnimatorHolder = channel.y()
}
