/*
 * Holds one chunk of bytes for a doubly linked buffer list. The readable bytes lie between pos and
 * limit. sharedCopy makes segments that reuse the same array as non-owners. writeTo moves bytes
 * from this segment into an owning sink.
 */
package unnamed

class Segment {
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null

    @JvmField val data: ByteArray
    /**
     * Readable bytes are data[pos until limit]. Reading advances pos, and writing appends at
     * limit.
     */
    @JvmField var pos: Int = 0
    @JvmField var limit: Int = 0

    /**
     * Tracks how many copies share data. It is null until the first sharedCopy.
     */
    @JvmField var shared: CopyTracker?
    @JvmField var owner: Boolean

    constructor() {
        this.data = ByteArray(8192)
        this.owner = true
        this.shared = null
    }

    constructor(
        data: ByteArray,
        pos: Int,
        limit: Int,
        shared: CopyTracker?,
    ) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = false
    }

    fun writableSize(): Int = data.size - limit

    fun readableSize(): Int = limit - pos

    fun getByte(i: Int): Byte = data[pos + i]

    /**
     * Unlinks this segment, joins its neighbours to each other, and returns the old next, or null
     * at the tail.
     */
    fun pop(): Segment? {
        val result = next
        prev?.next = next
        next?.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * Inserts segment directly after this one.
     */
    fun push(segment: Segment) {
        segment.prev = this
        segment.next = next
        next?.prev = segment
        next = segment
    }

    fun sharedCopy(): Segment {
        val realShared: CopyTracker = shared ?: AtomicCopyTracker()
        shared = realShared
        AtomicCopyTracker.copyCountUpdater.incrementAndGet(realShared as AtomicCopyTracker)
        return Segment(data, pos, limit, realShared)
    }

    fun writeTo(sink: Segment, byteCount: Int) {
        if (!sink.owner) {
            throw IllegalStateException("only owner can write")
        }
        // Example: sink pos 100, limit 8150, byteCount 100 needs 8250 > 8192. So 8050 bytes shift
        // to index 0, and the write fills 8050 to 8150.
        if (sink.limit + byteCount > 8192) {
            // Not enough room at the end: move the sink's bytes to the front first
            val sinkShared = sink.shared
            // Shifting rewrites the array, so it is refused while copyCount is above zero.
            if (sinkShared != null && (sinkShared as AtomicCopyTracker).copyCount > 0) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > 8192) throw IllegalArgumentException()
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }

        data.copyInto(sink.data, destinationOffset = sink.limit, startIndex = pos, endIndex = pos + byteCount)
        sink.limit += byteCount
        pos += byteCount
    }
}
