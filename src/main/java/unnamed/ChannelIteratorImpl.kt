/*
 * Iterates a segmented buffered channel. awaitHasNext claims successive receive attempts, maps
 * each one to a segment and cell, and stores the fetched element in nextElement, suspending
 * through a cancellable continuation when a cell has nothing yet. next() then hands out and clears
 * that element, so the two calls must alternate. While it is suspended, the iterator itself is the
 * waiter passed to channel.T, and invokeOnCancellation forwards to the stored continuation.
 */
package unnamed

import kotlinx.coroutines.channels.a

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Iterates over the elements received from a buffered channel.
 */
class ChannelIteratorImpl<E>(val channel: a<E>) : Waiter {
    // Continuation of a suspended awaitHasNext() call
    var continuation: CancellableContinuationImpl<Boolean>? = null

    // Either NO_RECEIVE_RESULT (nothing fetched yet), CHANNEL_CLOSED or the fetched element
    var nextElement: Any? = NO_RECEIVE_RESULT

    @Suppress("UNCHECKED_CAST")
    suspend fun awaitHasNext(): Boolean {
        val current = nextElement
        // An element that next() has not consumed yet is still available
        if (current !== NO_RECEIVE_RESULT && current !== CHANNEL_CLOSED) return true
        // The starting segment is read from the channel through a.g. It is replaced whenever an
        // attempt lands in a different segment or a cell fails.
        var segment = a.g.get(channel) as ChannelSegment<E>
        while (true) {
            // When channel.z() is true, the iterator records CHANNEL_CLOSED. It then throws
            // channel.q() if that is non-null and otherwise reports that no elements remain.
            if (channel.z()) {
                nextElement = CHANNEL_CLOSED
                val cause = channel.q()
                if (cause != null) throw cause
                return false
            }
            // getAndIncrement returns the prior counter value, so each attempt claims a distinct
            // index. segmentId times SEGMENT_SIZE plus cell gives that index back.
            val receiveAttempt = a.c_3.getAndIncrement(channel)
            val segmentId = receiveAttempt / SEGMENT_SIZE
            val cell = (receiveAttempt % SEGMENT_SIZE).toInt()
            // If channel.p returns null, continue goes back to the z() check and claims a fresh
            // attempt, leaving segment unchanged.
            val receiveSegment = if (segment.id != segmentId) {
                // move to the segment with the given id
                channel.p(segmentId, segment) ?: continue
            } else {
                segment
            }
            // try to retrieve the element that is stored in the cell
            val result = channel.T(receiveSegment, cell, receiveAttempt, null)
            when {
                // With a null waiter, SUSPEND is not an expected answer. If it does come back,
                // error throws IllegalStateException.
                result === SUSPEND -> error("unreachable")
                // A failed cell is skipped and the loop moves to the next attempt, keeping the
                // segment just used. cleanPrev is called only when the attempt is below
                // channel.u().
                result === FAILED -> {
                    if (receiveAttempt < channel.u()) {
                        receiveSegment.cleanPrev()
                    }
                    segment = receiveSegment
                }
                result === SUSPEND_NO_WAITER -> return suspendCoroutineUninterceptedOrReturn { uCont ->
                    // no element yet: retry the same cell with this iterator as the waiter
                    val cont = getOrCreateCancellableContinuation(uCont.intercepted())
                    try {
                        // continuation is set before the retry so that invokeOnCancellation in the
                        // SUSPEND branch has something to forward to. If it were still null, that
                        // call would do nothing.
                        continuation = cont
                        val retried = channel.T(receiveSegment, cell, receiveAttempt, this)
                        when {
                            // After channel.M(), cancellation of cont is tied to this segment and
                            // cell through invokeOnCancellation.
                            retried === SUSPEND -> {
                                channel.M()
                                invokeOnCancellation(receiveSegment, cell)
                            }
                            retried === FAILED -> {
                                if (receiveAttempt < channel.u()) {
                                    receiveSegment.cleanPrev()
                                }
                                // This loop repeats the outer scan with this iterator as the
                                // waiter, starting again from the segment read through a.g. Each
                                // exit either resumes cont or registers it for cancellation.
                                var retrySegment = a.g.get(channel) as ChannelSegment<E>
                                while (true) {
                                    if (channel.z()) {
                                        // On close, cont is resumed with false, or with the
                                        // failure from channel.q(), and CHANNEL_CLOSED is recorded
                                        // for next().
                                        val closedCont = continuation!!
                                        continuation = null
                                        nextElement = CHANNEL_CLOSED
                                        val cause = channel.q()
                                        if (cause == null) {
                                            closedCont.resumeWith(Result.success(false))
                                        } else {
                                            closedCont.resumeWith(Result.failure(cause))
                                        }
                                        break
                                    }
                                    val attempt = a.c_3.getAndIncrement(channel)
                                    val attemptSegmentId = attempt / SEGMENT_SIZE
                                    val attemptCell = (attempt % SEGMENT_SIZE).toInt()
                                    if (retrySegment.id != attemptSegmentId) {
                                        retrySegment = channel.p(attemptSegmentId, retrySegment) ?: continue
                                    }
                                    val received = channel.T(retrySegment, attemptCell, attempt, this)
                                    if (received === SUSPEND) {
                                        channel.M()
                                        invokeOnCancellation(retrySegment, attemptCell)
                                        break
                                    }
                                    if (received === FAILED) {
                                        if (attempt < channel.u()) {
                                            retrySegment.cleanPrev()
                                        }
                                        continue
                                    }
                                    // A SUSPEND_NO_WAITER answer is treated as impossible here
                                    // because a waiter was passed. The IllegalStateException
                                    // reaches the catch below.
                                    if (received === SUSPEND_NO_WAITER) {
                                        throw IllegalStateException("unexpected")
                                    }
                                    // Any other value is the element: earlier segments are
                                    // cleaned, the element is stored, and cont resumes with true.
                                    retrySegment.cleanPrev()
                                    nextElement = received
                                    continuation = null
                                    cont.resume(true, null)
                                    break
                                }
                            }
                            else -> {
                                receiveSegment.cleanPrev()
                                nextElement = retried
                                continuation = null
                                cont.resume(true, null)
                            }
                        }
                    } catch (e: Throwable) {
                        // A throw while cont is claimed releases the continuation before the
                        // exception propagates.
                        cont.releaseClaimedReusableContinuation()
                        throw e
                    }
                    // The value returned here decides the outcome: the suspension marker suspends
                    // the caller, and any other value becomes the result at once.
                    cont.getResult()
                }
                else -> {
                    // An element was found without suspending, so it is kept for next() and true
                    // is returned.
                    receiveSegment.cleanPrev()
                    nextElement = result
                    return true
                }
            }
        }
    }

    fun next(): E {

        // Read the received element, or CHANNEL_CLOSED if the channel was closed,
        // or NO_RECEIVE_RESULT if `awaitHasNext()` has not been invoked.
        @Suppress("UNCHECKED_CAST")
        val result = nextElement as E
        // Example: after awaitHasNext() returns true, next() returns the element and resets
        // nextElement. A second next() without another awaitHasNext() fails this check with
        // IllegalStateException.
        check(result !== NO_RECEIVE_RESULT) { "`hasNext()` has not been invoked" }
        nextElement = NO_RECEIVE_RESULT
        // A recorded close is consumed too, and the exception from channel.r() is thrown instead
        // of returning an element.
        if (result === CHANNEL_CLOSED) throw channel.r()
        return result
    }

    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        continuation?.invokeOnCancellation(segment, index)
    }
}
