package unnamed

class LongArrayList {
    // 0 appends every value; any other mode skips values that are already stored
    var mode: Int
    lateinit var elements: LongArray
    var size: Int = 0

    /**
     * Any mode other than 1 is stored as 0 and gets 32 slots; mode 1 leaves elements unassigned
     * here.
     */
    constructor(unique: Byte, mode: Int) {
        this.mode = mode
        if (mode != 1) {
            this.mode = 0
            elements = LongArray(32)
        }
    }

    constructor(capacity: Int) {
        mode = 0
        elements = LongArray(capacity)
    }

    fun add(element: Long) {
        when (mode) {
            0 -> {
                if (size == elements.size) {
                    // Doubles capacity when full, e.g. 32 slots become 64.
                    elements = elements.copyOf(size * 2)
                }
                elements[size++] = element
            }
            else -> {
                // Linear scan, so adding in unique mode costs O(size) per call.
                if (contains(element)) {
                    return
                }
                val index = size
                if (index >= elements.size) {
                    val newElements = elements.copyOf(newSize = maxOf(index + 1, elements.size * 2))
                    elements = newElements
                }
                elements[index] = element
                if (index >= size) {
                    size = index + 1
                }
            }
        }
    }

    fun contains(element: Long): Boolean {
        for (i in 0 until size) {
            if (elements[i] == element) {
                return true
            }
        }
        return false
    }

    fun get(index: Int): Long {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return elements[index]
    }

    /**
     * Removes only the first match and shifts later values left by one; does nothing if the value
     * is absent.
     */
    fun remove(element: Long) {
        for (i in 0 until size) {
            if (element == elements[i]) {
                val elementsCount = size - 1
                for (j in i until elementsCount) {
                    elements[j] = elements[j + 1]
                }
                size--
                break
            }
        }
    }

    /**
     * Appends without a duplicate check in every mode. Grows to the larger of double or exactly
     * needed, e.g. 30 of 32 used plus 40 new gives 70.
     */
    fun addAll(elements: LongArray) {
        val desiredCapacity = size + elements.size
        if (desiredCapacity > this.elements.size) {
            val newElements = this.elements.copyOf(newSize = maxOf(this.elements.size * 2, desiredCapacity))
            this.elements = newElements
        }
        elements.copyInto(this.elements, size)
        size = desiredCapacity
    }
}
