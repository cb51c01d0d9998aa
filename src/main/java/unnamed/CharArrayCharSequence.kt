/*
 * Wraps a char array as a CharSequence, reading characters straight from the array.
 */
package unnamed

class CharArrayCharSequence(private val buffer: CharArray) : CharSequence {
    override var length = buffer.size

    override fun get(index: Int) = buffer[index]

    /**
     * An end index past length is clamped, so 10 on a 6-char buffer gives characters 0 to 5.
     */
    override fun subSequence(startIndex: Int, endIndex: Int) = buffer.concatToString(startIndex, endIndex.coerceAtMost(length))

    override fun toString() = buffer.concatToString(0, length.coerceAtMost(length))
}
