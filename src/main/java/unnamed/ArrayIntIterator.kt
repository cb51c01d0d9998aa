/*
 * Walks an IntArray or an IntBlock from index 0, with kind recording which one data holds.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An [IntIterator] over either an [IntArray] or an [IntBlock].
 */
class ArrayIntIterator : IntIterator {
    constructor(array: IntArray) {
        kind = 0
        data = array
    }

    constructor(block: IntBlock) {
        kind = 1
        data = block
    }

    private val kind: Int
    private val data: Any

    private var index = 0
    override fun hasNext(): Boolean = when (kind) {
        0 -> index < (data as IntArray).size
        else -> index < (data as IntBlock).size()
    }

    /**
     * The array branch turns the bounds error into NoSuchElementException, as the Iterator
     * contract expects. The IntBlock branch leaves the end check to IntBlock.get.
     */
    override fun nextInt(): Int = when (kind) {
        0 -> {
            try {
                (data as IntArray)[index++]
            } catch (e: ArrayIndexOutOfBoundsException) {
                index-- // restore the index before reporting the end
                throw NoSuchElementException(e.message)
            }
        }
        else -> {
            (data as IntBlock).get(index++)
        }
    }
}
