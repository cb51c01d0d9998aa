package unnamed

/**
 * An iterable range of a [SpanBuffer] starting at [start].
 */
class SpanRange(
    val list: SpanBuffer,
    val start: Int,
    val expectedModCount: Int
) : IndexedRange, Iterable<Any?> {
    override fun iterator(): Iterator<Any?> {
        // Fails fast if the buffer changed after this range was made, since entry offsets may have
        // moved.
        if (list.modCount != expectedModCount) throwForComodification()
        list.checkIndex(start)
        // Each entry takes 5 ints; the value at offset 3 plus start gives the end of the range.
        return SpanIterator(list, start + 1, list.entries[start * 5 + 3] + start)
    }

    override fun equals(other: Any?) =
        (other is SpanRange) && other.start == this.start && other.expectedModCount == this.expectedModCount && other.list == this.list

    /**
     * Omits expectedModCount, which stays consistent with equals.
     */
    override fun hashCode() = list.hashCode() * 31 + start
}
