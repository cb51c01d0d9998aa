/*
 * Keeps a growable int array used two ways: as a plain int stack, where size counts ints, and as a
 * list of three-int edit records (start, old length, new length), where size counts records.
 * transformRange maps an offset through the stored records with mapRange and returns a packed
 * start and end.
 */
package unnamed

internal class RangeStack {
    var data: IntArray
    var size = 0

    // Kind 2 starts with room for 30 values, any other kind with room for 10.
    constructor(kind: Int, marker: Boolean) {
        data = when (kind) {
            2 -> IntArray(30)
            else -> IntArray(10)
        }
    }

    constructor(initialCapacity: Int) {
        data = IntArray(initialCapacity)
    }

    /**
     * Returns default rather than failing on an empty stack.
     */
    fun peekOr(default: Int): Int = if (size - 1 >= 0) data[size - 1] else default
    fun push(value: Int) {
        if (size >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = value
    }

    /**
     * Callers must not pop when empty: size would drop to -1 and the read throws
     * ArrayIndexOutOfBoundsException.
     */
    fun pop(): Int {
        size--
        return data[size]
    }
    /**
     * Stores the range shifted by offset, plus the offset itself; for example, (2, 5, 10) stores
     * 12, 15, 10.
     */
    fun pushTriple(start: Int, end: Int, offset: Int) {
        if (size + 3 >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = start + offset
        data[size++] = end + offset
        data[size++] = offset
    }

    fun pushQuad(first: Int, second: Int, third: Int, fourth: Int) {
        if (size + 4 >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = first
        data[size++] = second
        data[size++] = third
        data[size++] = fourth
    }
    /**
     * Adds one edit record; the range ends may come in either order, and delta is the new length.
     */
    fun pushRange(rangeStart: Int, rangeEnd: Int, delta: Int) {

        val start = minOf(rangeStart, rangeEnd)
        val end = maxOf(rangeStart, rangeEnd)
        val length = end - start

        // A negative new length is only logged, and the record is still stored.
        if (!(delta >= 0)) {
            Debug.log("Expected newLen to be \u2265 0, was $delta")
        }

        // Skips an edit of zero or one character that keeps its length, such as replacing one
        // character with one.
        if (length < 2 && length == delta) return

        // each entry takes three slots: start, old length, new length
        val newSize = size + 1
        // Capacity in records is data.size / 3. For example, 10 ints hold 3 records, and a fourth
        // record grows the array to max(8, 6) = 8 records, or 24 ints.
        if (newSize > data.size / 3) {
            val newCapacity = maxOf(newSize * 2, data.size / 3 * 2)
            data = data.copyOf(newCapacity * 3)
        }

        val base = size * 3
        data[base + 0] = start
        data[base + 1] = length
        data[base + 2] = delta
        size++
    }

    /**
     * Swaps the three-int records that start at int indices i and j.
     */
    fun swapEntries(i: Int, j: Int) {
        val d = data
        d[i] = d[j].also { d[j] = d[i] }
        d[i + 1] = d[j + 1].also { d[j + 1] = d[i + 1] }
        d[i + 2] = d[j + 2].also { d[j + 2] = d[i + 2] }
    }

    /**
     * Quicksorts the records between int indices low and high inclusive, by start and then by old
     * length, using the record at high as the pivot.
     */
    fun sortRanges(low: Int, high: Int) {
        if (low >= high) return
        var i = low - 3
        for (j in low until high step 3) {
            val jStart = data[j]
            val highStart = data[high]
            if (jStart < highStart || (jStart == highStart && data[j + 1] <= data[high + 1])) {
                i += 3
                swapEntries(i, j)
            }
        }
        // The pivot lands at i + 3, so the left part ends at i and the right part starts at i + 6.
        swapEntries(i + 3, high)
        sortRanges(low, i)
        sortRanges(i + 6, high)
    }
    /**
     * Maps [offset] through the recorded operations, forwards or backwards.
     * Returns the packed start and end of the mapped range.
     */
    fun transformRange(offset: Int, forward: Boolean): Long {
        // Start and end both begin at offset and can widen; an insertion at the offset spreads the
        // point over the inserted text.
        var newAnnotStart = offset
        var newAnnotEnd = offset
        val ops = data
        val n = size
        if (n >= 0) {
            if (forward) {
                var k = 0
                while (k < n) {
                    val opStart = ops[k * 3 + 0]
                    val opOldLen = ops[k * 3 + 1]
                    val opNewLen = ops[k * 3 + 2]
                    val startPacked = mapRange(
                        newAnnotStart,
                        opStart,
                        opOldLen,
                        opNewLen,
                        true
                    )
                    val endPacked = mapRange(
                        newAnnotEnd,
                        opStart,
                        opOldLen,
                        opNewLen,
                        true
                    )
                    // The start is read from the upper 32 bits and the end from the lower 32 bits;
                    // the range keeps the smaller start and the larger end.
                    val endS = (startPacked and 0xFFFFFFFFL).toInt()
                    val endE = (endPacked and 0xFFFFFFFFL).toInt()
                    newAnnotStart = minOf((startPacked shr 32).toInt(), (endPacked shr 32).toInt())
                    newAnnotEnd = maxOf(endS, endE)
                    k++
                }
            } else {
                // Going backwards undoes edits newest first, with mapRange swapping the old and
                // new lengths.
                var k = n - 1
                while (k > -1) {
                    val opStart = ops[k * 3 + 0]
                    val opOldLen = ops[k * 3 + 1]
                    val opNewLen = ops[k * 3 + 2]
                    val startPacked = mapRange(
                        newAnnotStart,
                        opStart,
                        opOldLen,
                        opNewLen,
                        false
                    )
                    val endPacked = mapRange(
                        newAnnotEnd,
                        opStart,
                        opOldLen,
                        opNewLen,
                        false
                    )
                    val endS = (startPacked and 0xFFFFFFFFL).toInt()
                    val endE = (endPacked and 0xFFFFFFFFL).toInt()
                    newAnnotStart = minOf((startPacked shr 32).toInt(), (endPacked shr 32).toInt())
                    newAnnotEnd = maxOf(endS, endE)
                    k--
                }
            }
        }
        return RangePacker.pack(newAnnotStart, newAnnotEnd)
    }

    companion object {

        /**
         * Maps one position through one edit. A position before the edit stays where it is, and
         * one at an insertion covers the inserted text. One inside a replaced span collapses to
         * the edit start or covers the new text. One after the edit shifts by the new length minus
         * the old length; for example, with 3 characters replaced by 1 at position 5, position 9
         * becomes 7.
         */
        @JvmStatic
        fun mapRange(annotStart: Int, opStart: Int, opOldLen: Int, opNewLen: Int, forward: Boolean): Long {
            val oldLen = if (forward) opOldLen else opNewLen
            val newLen = if (forward) opNewLen else opOldLen
            return if (annotStart < opStart) {
                RangePacker.pack(annotStart, annotStart)
            } else if (annotStart == opStart) {
                if (oldLen == 0) {
                    RangePacker.pack(opStart, opStart + newLen)
                } else {
                    RangePacker.pack(opStart, opStart)
                }
            } else if (annotStart < opStart + oldLen) {
                if (newLen == 0) {
                    RangePacker.pack(opStart, opStart)
                } else {
                    RangePacker.pack(opStart, opStart + newLen)
                }
            } else {
                val mapped = annotStart - oldLen + newLen
                RangePacker.pack(mapped, mapped)
            }
        }
    }
}
