/*
 * Every operation dispatches on kind and works directly on the shared builder, so changes through
 * the view show in the map and size always follows the map.
 */
package unnamed

import kotlin.collections.AbstractMutableSet

/**
 * Entry set (kind 0) or key set (any other kind) view over a [TrieMapBuilder].
 */
@Suppress("UNCHECKED_CAST")
class MapCollectionView<E, K, V>(
    val kind: Int,
    val map: TrieMapBuilder<K, V>
) : AbstractMutableSet<E>() {

    override val size: Int
        get() = when (kind) {
            0 -> map.size
            else -> map.size
        }

    /**
     * Neither view can insert; both kinds throw.
     */
    override fun add(element: E): Boolean {
        when (kind) {
            0 -> throw UnsupportedOperationException()
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Clearing either view empties the whole builder.
     */
    override fun clear() {
        when (kind) {
            0 -> map.clear()
            else -> map.clear()
        }
    }

    override fun iterator(): MutableIterator<E> {
        when (kind) {
            0 -> return BuilderEntriesIterator(map)
            else -> return BuilderKeysIterator(map, Array<NodeIteratorBase>(8) { KeyNodeIterator(1) })
        }
    }

    override fun remove(element: E): Boolean {
        when (kind) {
            0 -> {
                if (element !is Map.Entry<*, *>) return false
                val key = element.key
                val value = element.value
                // Removes only when the key currently maps to this value.
                return map.remove(key as K, value as V)
            }
            else -> {
                // Checked first so the result reports whether a key was actually removed.
                if (map.containsKey(element as K)) {
                    map.remove(element as K)
                    return true
                }
                return false
            }
        }
    }

    override fun contains(element: @UnsafeVariance E): Boolean {
        return when (kind) {
            0 -> {
                if (element !is Map.Entry<*, *>) return false
                // A null lookup matches only a null-valued entry whose key exists: for {a=null},
                // (a, null) is contained but (b, null) is not.
                return map[element.key as K]?.let {
                    it == element.value
                } ?: (element.value == null && map.containsKey(element.key as K))
            }
            else -> map.containsKey(element as K)
        }

    }


}
