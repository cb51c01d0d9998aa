/*
 * Walks a LongArray from the start and reports an overrun as NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.LongIterator

class LongArrayIterator(val array: LongArray) : LongIterator() {
    var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun nextLong(): Long {
        return try {
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed call leaves index equal to the array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
