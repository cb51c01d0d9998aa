package unnamed

public abstract class TrieNodeBaseIterator(node: TrieNode2, public val stack: Array<out TrieNodeCursor>): Iterator<Any?> {
  public var hasNextEntry = true // indicates if the TrieNodeTrieNodeBaseIterator has more element
  public var depth = 0 // index of stack element that is currently producing elements

  init {
    // Each set bitmap bit accounts for two data slots; with 3 bits set, slots 0 to 5 are data and
    // later slots hold child nodes.
    stack[0].reset(node.buffer, Integer.bitCount(node.bitmap) * 2, 0)
    // Moves to the first entry so hasNext is right before the first next call.
    advance()
  }

  public fun advance() {
    val current = stack[depth]
    // The current level still has data, so there is nothing to move.
    if (current.index < current.dataSize) return
    // Walks from the current level toward the root looking for the next subtree with data.
    for (father in depth downTo 0) {
      var firstChildIndex = descend(father)
      if (firstChildIndex == -1) {
        val record = stack[father]
        if (record.index < record.buffer.size) {
          // Steps past the spent child slot and tries to descend again.
          record.index = record.index + 1
          firstChildIndex = descend(father)
        }
      }
      if (firstChildIndex != -1) {
        depth = firstChildIndex
        return
      }

      // The parent moves past the child that is now exhausted.
      if (father > 0) {
        val parent = stack[father - 1]
        parent.index = parent.index + 1
      }

      val cursor = stack[father]
      // An empty buffer makes this level report no data.
      cursor.reset(TrieNode2.EMPTY.buffer, 0, 0)
    }

    // No level has anything left.
    hasNextEntry = false
  }

  /**
   * descend(index: Int)
   * This function is used to descend on the current stack record, if at the index, the stack record still need to be descended.
   **/
  public fun descend(index: Int): Int {
    val currentStackRecord = stack[index]

    // Returns the level that has data left, or -1 when this subtree is spent.
    if (currentStackRecord.index < currentStackRecord.dataSize) return index

    if (currentStackRecord.index < currentStackRecord.buffer.size) {
      val child = currentStackRecord.buffer[currentStackRecord.index] as TrieNode2

      // at level 6 the child's whole buffer is used
      if (index == 6) {
        // Needs at least 8 cursors in the stack for this level.
        val next = stack[index + 1]
        next.reset(child.buffer, child.buffer.size, 0)
      } else {
        stack[index + 1].reset(child.buffer, Integer.bitCount(child.bitmap) * 2, 0)
      }

      return descend(index + 1)
    }

    return -1
  }

  final override fun hasNext(): Boolean = hasNextEntry

  override fun next(): Any? {
    if (!hasNextEntry) throw NoSuchElementException()
    val result = stack[depth].next()
    // Advances after reading so hasNext already reflects the following entry.
    advance()
    return result
  }
}
