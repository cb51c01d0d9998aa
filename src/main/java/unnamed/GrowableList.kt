/*
 * Keeps a list in a plain array whose slots 0 until size hold the items. Every method that shrinks
 * the list writes null into the freed slots. Each insert calls grow when the array is too short,
 * shifts the tail right with System.arraycopy, and then writes the new items; removals shift the
 * tail left. Insert indices must lie in 0..size and removal indices below size. asList hands out
 * one ElementListView over this list, created on first use.
 */
package unnamed

import java.util.RandomAccess

/** Array-backed list of nullable elements that at least doubles its capacity when full. */
class GrowableList(
    @JvmField
    var elements: Array<Any?>,
    @JvmField
    var size: Int
) : RandomAccess {
    @JvmField
    var view: ElementListView? = null

    /**
     * Example: with [a, b, c] and size 3, insert(1, x) moves b and c to slots 2 and 3 and gives
     * [a, x, b, c].
     */
    fun insert(index: Int, element: Any?) {
        val size = this.size
        if (this.elements.size < size + 1) {
            grow(size + 1)
        }
        val elements = this.elements
        val size2 = this.size
        if (index != size2) {
            System.arraycopy(
                elements,
                index,
                elements,
                index + 1,
                size2 - index
            )
        }
        elements[index] = element
        this.size += 1
    }

    fun add(element: Any?) {
        val size = this.size
        if (this.elements.size < size + 1) {
            grow(size + 1)
        }
        val elements = this.elements
        val size2 = this.size
        elements[size2] = element
        this.size = size2 + 1
    }

    /**
     * Copies straight from the other list's backing array, taking its first size slots; an empty
     * source returns before any growth.
     */
    fun insertAll(index: Int, elements: GrowableList) {
        val size = elements.size
        if (size == 0) {
            return
        }
        val size2 = this.size
        if (this.elements.size < size2 + size) {
            grow(size2 + size)
        }
        val elements2 = this.elements
        val size3 = this.size
        if (index != size3) {
            System.arraycopy(
                elements2,
                index,
                elements2,
                index + size,
                size3 - index
            )
        }
        System.arraycopy(elements.elements, 0, elements2, index, size)
        this.size += size
    }

    fun insertAllList(index: Int, elements: List<Any?>) {
        if (elements.isEmpty()) {
            return
        }
        val size = this.size
        if (this.elements.size < size + elements.size) {
            grow(size + elements.size)
        }
        val elements2 = this.elements
        val size2 = this.size
        if (index != size2) {
            System.arraycopy(
                elements2,
                index,
                elements2,
                index + elements.size,
                size2 - index
            )
        }
        var i = 0
        val size3 = elements.size
        while (i < size3) {
            elements2[index + i] = elements[i]
            i++
        }
        this.size += elements.size
    }

    /**
     * Returns false only for an empty collection. Items are written in iteration order, and size
     * grows by the collection's reported size.
     */
    fun insertCollection(index: Int, elements: Collection<Any?>): Boolean {
        if (elements.isEmpty()) {
            return false
        }
        val size = this.size
        if (this.elements.size < size + elements.size) {
            grow(size + elements.size)
        }
        val elements2 = this.elements
        val size2 = this.size
        if (index != size2) {
            System.arraycopy(
                elements2,
                index,
                elements2,
                index + elements.size,
                size2 - index
            )
        }
        val it: Iterator<Any?> = elements.iterator()
        var i = 0
        while (it.hasNext()) {
            elements2[index + i] = it.next()
            i++
        }
        this.size += elements.size
        return true
    }

    fun asList(): List<Any?> {
        var current = view
        if (current == null) {
            current = ElementListView(this)
            view = current
        }
        return current
    }

    fun clear() {
        val length = this.size
        for (i in 0 until length) {
            elements[i] = null
        }
        this.size = 0
    }

    /**
     * Compares with equals from slot 0 to the last index. An empty list has a last index of -1 and
     * returns false at once. Example: for [a, b] it checks a, then b, and returns false when b
     * does not match.
     */
    operator fun contains(element: Any?): Boolean {
        val size = this.size - 1
        if (size >= 0) {
            var i = 0
            while (elements[i] != element) {
                if (i == size) {
                    return false
                }
                i++
            }
            return true
        }
        return false
    }

    /**
     * Returns the first matching index or -1. Because remove relies on it, only the earliest of
     * several equal items is removed.
     */
    fun indexOf(element: Any?): Int {
        val size = this.size
        for (i in 0 until size) {
            if (element == elements[i]) {
                return i
            }
        }
        return -1
    }

    fun remove(element: Any?): Boolean {
        val index = indexOf(element)
        if (index < 0) {
            return false
        }
        removeAt(index)
        return true
    }

    /**
     * Example: removeAt(0) on [a, b, c] copies b and c down to slots 0 and 1, lowers size to 2 and
     * clears slot 2, which still held c.
     */
    fun removeAt(index: Int): Any? {
        val element = elements[index]
        val size = this.size
        if (index != size - 1) {
            System.arraycopy(
                elements,
                index + 1,
                elements,
                index,
                size - (index + 1)
            )
        }
        val i = this.size - 1
        this.size = i
        elements[i] = null
        return element
    }

    /**
     * Removes the slots from `from` up to, but not including, `to`. Example: with size 5,
     * removeRange(1, 3) copies slots 3 and 4 into 1 and 2, sets size to 3 and clears slots 3 and
     * 4.
     */
    fun removeRange(from: Int, to: Int) {
        if (to <= from) {
            return
        }
        val size = this.size
        if (to < size) {
            System.arraycopy(elements, to, elements, from, size - to)
        }
        val newSize = this.size - (to - from)
        val end = this.size - 1
        if (newSize <= end) {
            for (i in newSize..end) {
                elements[i] = null
            }
        }
        this.size = newSize
    }

    /**
     * The new capacity is the larger of minCapacity and twice the old capacity. So 4 slots needing
     * 5 become 8, while an empty array needing 1 becomes 1, because doubling 0 gives 0.
     */
    fun grow(minCapacity: Int) {
        val oldCapacity = elements.size
        val copy = arrayOfNulls<Any>(Math.max(minCapacity, oldCapacity * 2))
        System.arraycopy(elements, 0, copy, 0, oldCapacity)
        elements = copy
    }

}
