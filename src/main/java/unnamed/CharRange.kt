/*
 * A character range from start to endInclusive that is empty when first exceeds last, and all
 * empty ranges compare equal to each other.
 */
package unnamed

internal class CharRange(
    start: Char,
    endInclusive: Char
) : CharProgression(start, endInclusive) {

    fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is CharRange &&
                (isEmpty() && other.isEmpty() ||
                        first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1 to stay consistent with equals, while 'a'..'c' hashes to
     * 31*97+99 = 3106.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Char. */
        val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
