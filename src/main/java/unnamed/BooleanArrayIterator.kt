/*
 * Walks a BooleanArray from front to back as a BooleanIterator, and throws NoSuchElementException
 * instead of an index error once the array is used up.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.BooleanIterator

class BooleanArrayIterator(private val array: BooleanArray) : BooleanIterator() {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun nextBoolean(): Boolean {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so index stays at array.size after the failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
