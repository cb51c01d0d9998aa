/*
 * Walks a Gg or Jg by index as a mutable iterator, reading positions from zero up to size. next
 * reads the current position, advances cursor and allows one removal. remove steps cursor back
 * onto the element just returned, deletes it from the source and shrinks size, so iteration
 * resumes at the element that shifted into that slot.
 */
package unnamed

import java.util.NoSuchElementException

// sourceType selects the backing store and accessor: 0 and 1 read a Gg, anything else a Jg.
class CollectionIterator private constructor(
    var size: Int,
    var sourceType: Int,
    var source: Any?
) : MutableIterator<Any?> {

    constructor(size: Int) : this(size, 0, null)

    constructor(collection: Jg) : this(
        collection.c,
        2,
        collection
    )

    constructor(collection: Gg, sourceType: Int) : this(
        collection.c,
        sourceType,
        collection
    )

    var cursor = 0
    var canRemove = false

    override fun hasNext(): Boolean {
        return cursor < size
    }

    override fun next(): Any? {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        val index = cursor

        val result = when (sourceType) {
            0 -> {
                val arrayCollection = source as Gg
                arrayCollection.f(index)
            }
            1 -> {
                val arrayCollection = source as Gg
                arrayCollection.j(index)
            }
            else -> {
                val arrayList = source as Jg
                arrayList.b[index]
            }
        }

        cursor++
        canRemove = true
        return result
    }

    override fun remove() {
        if (!canRemove) {
            throw IllegalStateException("Call next() before removing an element.")
        }

        // Example: after next returned index 2, cursor is 3. Stepping back to 2 deletes that
        // element, and the following next reads the item that moved into index 2.
        cursor--

        when (sourceType) {
            0 -> {
                val arrayCollection = source as Gg
                arrayCollection.h(cursor)
            }
            1 -> {
                val arrayCollection = source as Gg
                arrayCollection.h(cursor)
            }
            else -> {
                val arrayList = source as Jg
                arrayList.d(cursor)
            }
        }

        // size was captured at construction, so it is lowered here to match the removal. Changes
        // made to the source outside this iterator do not update it.
        size--
        canRemove = false
    }
}
