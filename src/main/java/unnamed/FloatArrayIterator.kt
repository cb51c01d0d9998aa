/*
 * Walks a FloatArray from index 0 as a FloatIterator.
 */
package unnamed

import kotlin.collections.FloatIterator

class FloatArrayIterator(private val array: FloatArray) : FloatIterator() {
    private var index = 0
    override fun hasNext() = index < array.size
    /**
     * Past the end the index is stepped back to array.size, so hasNext stays false and the bounds
     * error becomes NoSuchElementException.
     */
    override fun nextFloat() = try { array[index++] } catch (e: ArrayIndexOutOfBoundsException) { index--; throw NoSuchElementException(e.message) }
}
