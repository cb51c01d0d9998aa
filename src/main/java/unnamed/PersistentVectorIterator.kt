/*
 * List iterator over a wr1 vector, using the cursor a and size bound b inherited from r1. Elements
 * before the tail start come from a Z92 trie iterator, which resetTrie builds or repositions.
 * Elements from the tail start onward are read from vector.g. modCount is a snapshot of
 * vector.g(), checked on every call. add, remove and set change the vector and then resynchronise
 * the snapshot, the size and the trie. lastIndex marks the element returned by the last next or
 * previous call; add and remove reset it to -1, which blocks remove and set.
 */
package unnamed

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

class PersistentVectorIterator(private val vector: wr1<Any?>, index: Int) : r1<Any?>(index, vector.size) {
    private var trieIterator: Z92<Any?>? = null
    private var modCount = 0
    private var lastIndex = 0

    init {
        modCount = vector.g()
        lastIndex = -1
        resetTrie()
    }

    fun checkForComodification() {
        if (modCount != vector.g()) {
            throw ConcurrentModificationException()
        }
    }

    public override fun add(element: Any?) {
        checkForComodification()
        val index: Int = this.a
        vector.add(index, element)
        this.a++
        b = vector.size
        // Takes a new snapshot because this change was made by the iterator itself and must not
        // trip checkForComodification.
        modCount = vector.g()
        lastIndex = -1
        resetTrie()
    }

    fun resetTrie() {
        val root = vector.f
        if (root == null) {
            this.trieIterator = null
            return
        }
        val rootSize: Int
        // Start of the tail: size - 1 rounded down to a multiple of 32. For size 70, 69 and ~31
        // gives 64, so elements 64 to 69 are read from vector.g.
        val bufferStart = ((vector.size - 1) and 0x1f.inv())
        var index: Int = this.a
        // Clamps the cursor so the trie iterator is never placed beyond the tail start.
        if (index > bufferStart) {
            index = bufferStart
        }
        // For example, d = 10 gives a rootSize of 3.
        rootSize = vector.d / 5 + 1
        val localTrieIterator: Z92<Any?>? = this.trieIterator
        // An existing Z92 is repositioned in place, and its array d is replaced only when it is
        // too short for rootSize.
        if (localTrieIterator == null) {
            this.trieIterator =
                Z92(
                    root,
                    index,
                    bufferStart,
                    rootSize
                )
            return
        } else {
            localTrieIterator.a = index
            localTrieIterator.b = bufferStart
            localTrieIterator.c = rootSize
            if (localTrieIterator.d.size < rootSize) {
                localTrieIterator.d = arrayOfNulls(rootSize)
            }
            val buffer: Array<Any?> = localTrieIterator.d
            var i = 0
            buffer[0] = root
            // When the cursor sits exactly at the tail start, the trie is positioned at index - 1
            // and e is set to true; otherwise it is positioned at index itself.
            if (index == bufferStart) {
                i = 1
            }
            localTrieIterator.e = i != 0
            localTrieIterator.b(index - i, 1)
        }
    }

    public override fun next(): Any? {
        checkForComodification()
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val index: Int = this.a
        lastIndex = index
        val localTrieIterator: Z92<Any?>? = this.trieIterator
        if (localTrieIterator == null) {
            val localTail = vector.g
            this.a = index + 1
            // With no root, every element lives in vector.g, so the cursor indexes it directly.
            return localTail[index]
        }
        if (localTrieIterator.hasNext()) {
            this.a++
            return localTrieIterator.next()
        }
        // Once the trie is exhausted, the tail is indexed relative to its start: a = 65 with b =
        // 64 reads g[1].
        return vector.g[this.a++ - localTrieIterator.b]
    }

    public override fun previous(): Any? {
        checkForComodification()
        if (!hasPrevious()) {
            throw NoSuchElementException()
        } else {
            var i: Int = this.a
            lastIndex = i - 1
            val localTrieIterator: Z92<Any?>? = this.trieIterator
            if (localTrieIterator == null) {
                val localTail = vector.g
                val index: Int = i - 1
                this.a = index
                return localTail[index]
            } else {
                val startBounds: Int = localTrieIterator.b
                // A cursor beyond the trie's start means the previous element is in the tail;
                // otherwise the trie steps back.
                if (i > startBounds) {
                    val localTail = vector.g
                    val index: Int = i - 1
                    this.a = index
                    return localTail[index - startBounds]
                } else {
                    this.a = i - 1
                    return localTrieIterator.previous()
                }
            }
        }
    }

    public override fun remove() {
        checkForComodification()

        if (this.lastIndex == -1) {
            throw IllegalStateException()
        } else {
            vector.removeAt(lastIndex)
            val localLastIndex: Int = this.lastIndex
            // After next, the removed element lies before the cursor, so the cursor moves back one
            // to avoid skipping an element. After previous, lastIndex already equals a.
            if (localLastIndex < a) {
                this.a = localLastIndex
            }
            b = vector.size
            modCount = vector.g()
            lastIndex = -1
            resetTrie()
        }
    }

    public override fun set(element: Any?) {
        checkForComodification()
        val localLastIndex: Int = this.lastIndex;
        if (localLastIndex == -1) {
            throw IllegalStateException()
        }
        // lastIndex stays set, so set may be called again on the same element.
        vector.set(localLastIndex, element);
        modCount = vector.g()
        resetTrie()

    }
}
