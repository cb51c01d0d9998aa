/*
 * Iterates the entries of a persistent hash map builder's trie and allows removal while iterating.
 * next fails if the builder's modCount no longer matches the copy kept here, records the current
 * key and allows one remove. remove deletes that key through the backing map. If entries remain,
 * it then rebuilds the path stack with seekKey so that the stack points at the entry that was
 * current before the deletion. Finally it copies the builder's modCount again so that iteration
 * can continue.
 */
package unnamed

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class MapKeyIterator<K, V>(
    val map: PersistentHashMapBuilder<K, V>,
    stack: Array<IteratorFrame>,
) : TrieNodeBaseIterator<Map.Entry<K, V>>(map.root, stack) {

    final var lastKey: Any? = null

    var canRemove: Boolean = false

    var modCount: Int = map.modCount

    /** Rebuilds the iterator path so that it points at [key] again. */
    fun seekKey(hash: Int, node: TrieNode2<out Any?>, key: Any?, depth: Int) {
        // Once depth*5 exceeds 30 (depth 7 gives 35), the node is searched by key through its
        // whole buffer instead of by hash bits.
        val m = depth * 5
        val s = stack
        if (m > 30) {
            s[depth].reset(node.buffer, node.buffer.size, 0)
            // keys and values alternate in the buffer
            while (s[depth].keys[s[depth].index] != key) s[depth].index += 2
            this.depth = depth
            return
        }
        val h = 1 shl CameraUtils.getBitField(hash, m)
        // For an entry stored directly in this node, the frame points at it and the search stops;
        // for a child node, the frame points at the child's slot and the search goes one level
        // deeper.
        if (node.hasEntryAt(h)) {
            val j = node.entryIndex(h)
            s[depth].reset(node.buffer, Integer.bitCount(node.bitmap) * 2, j)
            this.depth = depth
        } else {
            val nodeIndex = node.nodeIndex(h)
            val child = node.nodeAt(nodeIndex)
            s[depth].reset(node.buffer, Integer.bitCount(node.bitmap) * 2, nodeIndex)
            return seekKey(hash, child, key, depth + 1)
        }
    }

    override fun next(): Map.Entry<K, V> {
        if (map.modCount != modCount) throw ConcurrentModificationException()
        if (!hasNextEntry) throw NoSuchElementException()
        lastKey = stack[depth].keys[stack[depth].index]
        canRemove = true
        return super.next()
    }

    override fun remove() {
        if (!canRemove) throw IllegalStateException()
        if (hasNextEntry) {
            if (!hasNextEntry) throw NoSuchElementException()
            // The key that next would return is read before the deletion so the path can be
            // rebuilt to it afterwards; a null key is sought with hash 0.
            val currentKey = stack[depth].keys[stack[depth].index]
            MapBuilderAccess.backingMap(map).remove(lastKey)
            when (currentKey) {
                null -> seekKey(0, map.root as TrieNode2<Any?>, null, 0)
                else -> seekKey(currentKey.hashCode(), map.root as TrieNode2<Any?>, currentKey, 0)
            }
        } else {
            MapBuilderAccess.backingMap(map).remove(lastKey)
        }
        lastKey = null
        canRemove = false
        modCount = map.modCount
    }
}
