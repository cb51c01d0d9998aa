/*
 * Holds one segment of a coroutine channel's slots and handles cancellation of a waiter parked in
 * one of them. Slots are read and written through getState, setState, casState and setElement.
 * onCancellation moves a waiting slot to an interrupted state by compare-and-set, clears its
 * element and then runs cleanupAndRemove.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

import kotlin.coroutines.CoroutineContext

class ChannelSegment(
    id: Long,
    prev: ChannelSegment?,
    val channel: kotlinx.coroutines.channels.a<*>?,
    pointers: Int,
) : LinkedSegment(id, prev, pointers) {
    // Each slot keeps its element at an even index and its state at the following odd index
    val states = AtomicReferenceArray<Any?>(ChannelSymbols.SEGMENT_SIZE * 2)

    override val segmentSize: Int
        get() = ChannelSymbols.SEGMENT_SIZE

    /**
     * Loops until the slot reaches a state it can act on, and spins while another party resumes
     * it. Index SEGMENT_SIZE + 3 maps to slot 3 with the send marker, so its state is at array
     * index 7 and its element at 6. Only a receiver slot passes removePrev as true, and any state
     * not listed throws IllegalStateException.
     */
    override fun onCancellation(index: Int, context: CoroutineContext) {
        var slot = index
        // Sender slots are reported shifted by the segment size
        val anonymous = slot >= ChannelSymbols.SEGMENT_SIZE
        if (anonymous) slot -= ChannelSymbols.SEGMENT_SIZE
        states.get(slot * 2)
        val channel = channel
        while (true) {
            val state = getState(slot)
            if (state is WaiterState || state is BufferWaiter) {
                if (!casState(
                        slot,
                        state,
                        if (anonymous) ChannelSymbols.INTERRUPTED_SEND else ChannelSymbols.INTERRUPTED_RCV
                    )
                ) {
                    continue
                }
                setElement(slot, null)
                cleanupAndRemove(slot, !anonymous)
                if (anonymous) {
                    channel!!
                }
                return
            } else if (state === ChannelSymbols.INTERRUPTED_SEND || state === ChannelSymbols.INTERRUPTED_RCV) {
                setElement(slot, null)
                if (anonymous) {
                    channel!!
                }
                return
            } else if (state === ChannelSymbols.RESUMING_BY_EB || state === ChannelSymbols.RESUMING_BY_RCV) {
                // Another party is resuming this slot; wait for it to finish
                continue
            } else if (state === ChannelSymbols.DONE_RCV || state === ChannelSymbols.BUFFERED ||
                state === ChannelSymbols.CHANNEL_CLOSED
            ) {
                return
            } else {
                throw IllegalStateException("unexpected state: $state".toString())
            }
        }
    }

    fun getState(index: Int): Any? = states[index * 2 + 1]

    fun setState(index: Int, value: StateSymbol) {
        states[index * 2 + 1] = value
    }

    /**
     * Returns true once the swap succeeds. Returns false as soon as the slot holds any value other
     * than expect.
     */
    fun casState(index: Int, expect: Any?, update: Any?): Boolean {
        val stateIndex = index * 2 + 1
        do {
            if (states.compareAndSet(stateIndex, expect, update)) {
                return true
            }
        } while (states.get(stateIndex) === expect)
        return false
    }

    fun cleanupAndRemove(index: Int, removePrev: Boolean) {
        if (removePrev) {
            // Passes the slot's global position, which is the segment id times SEGMENT_SIZE plus
            // index.
            channel!!.V(id * ChannelSymbols.SEGMENT_SIZE.toLong() + index)
        }
        onSlotCleaned()
    }

    fun setElement(index: Int, value: Any?) {
        states.set(index * 2, value)
    }
}
