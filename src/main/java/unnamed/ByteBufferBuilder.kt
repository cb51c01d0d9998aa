/*
 * Collects bytes in a growing array, and build copies out only the first size bytes. buffer is
 * lateinit, so it must be assigned before ensureCapacity or build is called.
 */
package unnamed

import kotlin.math.max

class ByteBufferBuilder : ByteBuilderBase() {

    lateinit var buffer: ByteArray

    @JvmField
    var size: Int = 0

    override fun getSize(): Int = size

    override fun build(): Any? = ByteStorage(buffer.copyOf(size))

    override fun ensureCapacity(minCapacity: Int) {
        if (buffer.size < minCapacity) {
            // Doubling keeps growth amortized: with capacity 8, a request for 20 gives 20, and a
            // request for 10 gives 16.
            val newCapacity = max(buffer.size * 2, minCapacity)
            buffer = buffer.copyOf(newCapacity)
        }
    }
}
