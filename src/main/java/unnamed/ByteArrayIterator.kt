/*
 * Iterates over a byte array's elements in order, keeping the next read position in index.
 */
package unnamed

import java.util.NoSuchElementException

class ByteArrayIterator(val array: ByteArray) : ByteIterator() {
    var index = 0
    override fun hasNext() = index < array.size
    override fun nextByte(): Byte {
        try {
            return array[index++]
        }
        catch (e: ArrayIndexOutOfBoundsException){
            // Undoes the failed increment so index stays at array.size after the exception.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
