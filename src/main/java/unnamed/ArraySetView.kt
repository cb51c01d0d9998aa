/*
 * Exposes a ScatterHashSet as a standard MutableSet of Any?, forwarding each call to one backing
 * instance, so changes made through the view appear in the set and the reverse. Bulk add and
 * remove loop over the input and report a change by comparing sizes before and after. retainAll
 * scans the metadata words directly and removes entries by slot index.
 */
package unnamed

internal class ArraySetView(parent: ScatterHashSet) : MutableSet<Any?> {

    /**
     * Both fields hold the same parent; reads go through set and writes through mutableSet.
     */
    val set: ScatterHashSet = parent
    val mutableSet: ScatterHashSet = parent

    override fun add(element: Any?): Boolean {
        return mutableSet.add(element)
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        val oldSize = mutableSet.size
        for (element in elements) {
            mutableSet.plusAssign(element)
        }
        // True only if the size changed, so an empty collection or one of only duplicates returns
        // false.
        return oldSize != mutableSet.size
    }

    override fun clear() {
        mutableSet.clear()
    }

    override fun contains(element: Any?): Boolean {
        return set.contains(element)
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
        return elements.all { set.contains(it) }
    }

    override fun equals(other: Any?): Boolean {
        // A view equals another ArraySetView whose backing set is equal.
        return other === this || other is ArraySetView && set == other.set
    }

    override val size: Int
        get() = set.size

    override fun hashCode(): Int {
        return set.hashCode()
    }

    override fun isEmpty(): Boolean {
        return set.isEmpty()
    }

    override fun iterator(): MutableIterator<Any?> {
        return androidx.collection.b(this)
    }

    override fun remove(element: Any?): Boolean {
        return mutableSet.remove(element)
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        val oldSize = mutableSet.size
        for (element in elements) {
            mutableSet.minusAssign(element)
        }
        return oldSize != mutableSet.size
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val setElements = mutableSet.elements
        val oldSize: Int = mutableSet.size
        val metadata = mutableSet.metadata
        // The final metadata word is never scanned; with one word or none, lastIndex is negative,
        // the loop is skipped and false is returned.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                // Each metadata word holds 8 slot bytes; a byte below 0x80 marks a full slot
                var slot = metadata[i]
                // Skips a word only when all eight bytes have the high bit set and the low bit
                // clear, so none of them is a full slot.
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Gives 8 for every word before lastIndex; at i == lastIndex, (0).inv() is -1,
                    // ushr 31 gives 1, so only 7 bytes are read and the loop then breaks.
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            val index = (i shl 3) + j
                            if (!elements.contains(setElements[index])) {
                                mutableSet.removeElementAt(index)
                            }
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
        return oldSize != mutableSet.size
    }

    override fun toString(): String {
        return set.toString()
    }
}
