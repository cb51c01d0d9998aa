/*
 * Byte buffer that grows to at least double its size on demand; buffer must be assigned before
 * use, and reads copy only the first size bytes.
 */
package unnamed

public class GrowableByteArray : ByteBuilderBase() {
    lateinit var buffer: ByteArray

    override var size: Int = 0
    override fun toByteArray(): Any = buffer.copyOf(size)

    override fun ensureCapacity(minCapacity: Int) {
        if (buffer.size < minCapacity) {
            buffer = buffer.copyOf(maxOf(minCapacity, buffer.size * 2))
        }
    }
}
