package unnamed

/**
 * [ByteBuilderBase] implementation backed by a growable [IntArray].
 */
class GrowableIntList : ByteBuilderBase() {
    /** The int buffer backing this builder. */
    lateinit var data: IntArray

    /** The number of ints written to [data]. */
    var size: Int = 0

    override fun size(): Int = size

    override fun toArray() = data.copyOf(size)

    override fun ensureCapacity(minCapacity: Int) {
        if (data.size < minCapacity) {
            // Grows to at least double the current size, e.g. 8 ints needing 20 become 20 and
            // needing 10 become 16.
            val newCapacity = (data.size * 2).let { if (minCapacity < it) it else minCapacity }
            data = data.copyOf(newCapacity)
        }
    }
}
