/*
 * Growable long array whose first size slots hold the valid values.
 */
package unnamed

public class LongList : ByteBuilderBase() {
    lateinit var values: LongArray
    var size = 0

    /**
     * Copies only the first size values, never the spare capacity.
     */
    override fun toArray(): Any = values.copyOf(size)

    override fun ensureCapacity(newLength: Int) {
        if (values.size < newLength) {
            // Grows to the larger of double the capacity and the requested length: capacity 4
            // needing 5 gives 8, needing 10 gives 10.
            val newCapacity = values.size * 2
            values = values.copyOf(if (newLength < newCapacity) newCapacity else newLength)
        }
    }

    override fun size(): Int = size
}
