package unnamed

@JvmField
val emptyIntList = ResizableIntList(0)

/**
 * Returns a new list holding all of [elements].
 */
fun intListOf(vararg elements: Int): ResizableIntList {
    // The list starts empty with room for exactly the given elements. With no arguments it comes
    // back empty.
    val list = ResizableIntList(elements.size)
    // Inserts the elements at the end of the list
    val index = list.size
    if (index >= 0) {
        val size = list.size
        if (index <= size) {
            if (elements.isEmpty()) {
                return list
            }
            list.ensureCapacity(size + elements.size)
            val content = list.content
            val currentSize = list.size
            // The insert point equals the current size, so no existing elements need moving.
            if (index != currentSize) {
                content.copyInto(content, index + elements.size, index, currentSize)
            }
            elements.copyInto(content, index)
            list.size += elements.size
            return list
        }
    }
    throwWithMessage("")
}
