/*
 * Iterates a char array in order and reports an overrun as NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.CharIterator

internal class CharArrayIterator(private val array: CharArray) : CharIterator() {

    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextChar(): Char {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoing the increment keeps index at the array size, so hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
