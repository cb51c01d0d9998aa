/*
 * A growable array of doubles: values is the backing storage, which must be assigned before use,
 * and size counts the slots in use.
 */
package unnamed

import java.util.Arrays

class PrimitiveDoubleBuffer : ByteBuilderBase() {
    lateinit var values: DoubleArray

    @JvmField
    var size: Int = 0

    override fun ensureCapacity(minCapacity: Int) {
        val oldLength = this.values.size
        if (oldLength < minCapacity) {
            // It doubles the array, or grows straight to minCapacity if that is larger: length 4
            // with minimum 5 becomes 8, and with minimum 20 becomes 20.
            val newLength = oldLength * 2
            this.values = Arrays.copyOf(
                this.values,
                if (minCapacity < newLength) newLength else minCapacity
            )
        }
    }

    override fun getSize(): Int {
        return this.size
    }

    override fun toArray(): Any {
        // Returns a copy trimmed to size, so spare capacity is left out.
        return Arrays.copyOf(this.values, this.size)
    }
}
