package unnamed

/**
 * Iterable over the items of [parent] from [position].
 * Two ranges are equal when their parent, position and [filter] are equal.
 */
class ItemRange(
    val parent: SpanBuffer,
    val position: Int,
    marker: RangeMarker,
    val filter: IndexedKey
) : IndexedRange, Iterable<Any?>, EntryMarker {

    /**
     * marker takes no part in equality, so ranges that differ only by marker are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ItemRange
                && other.position == position
                && other.parent == parent
                && other.filter == filter
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, which keeps equal ranges at equal
        // hashes.
        var result = position
        result = 31 * result + parent.hashCode()
        result = 31 * result + filter.hashCode()
        return result
    }

    override fun iterator(): Iterator<Any?> {
        // Each call returns a new iterator starting at position, so the range can be iterated more
        // than once.
        return ItemRangeIterator(parent, position, null, filter)
    }
}
