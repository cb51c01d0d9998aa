/*
 * Wraps a Byte. Ordering and printing treat it as unsigned 0–255, so byte -1 sorts above 1 and
 * prints as 255, while equality and hashing use the raw byte.
 */
package unnamed

class UByte(val data: Byte) : Comparable<UByte> {

    override operator fun compareTo(other: UByte): Int =
        (data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    override operator fun equals(other: Any?) =
        other is UByte && (this.data == other.data)

    override fun hashCode(): Int = data.hashCode()

    override fun toString() = (data.toInt() and 0xFF).toString()

    companion object
}
