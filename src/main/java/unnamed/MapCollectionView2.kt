/*
 * A read-only set over a gr1 map: size and iteration come from the map, and membership is checked
 * by key alone or by key and value.
 */
package unnamed

import kotlin.collections.AbstractSet

/** Entries view of [map] when [kind] is 0, keys view otherwise. */
class MapCollectionView2<K, V>(
    val map: gr1<K, V>,
    val kind: Int
) : AbstractSet<Any?>(), PJ0 {
    override val size: Int
        get() = when (kind) {
            0 -> map.size
            else -> map.size
        }

    @Suppress("UNCHECKED_CAST")
    override fun contains(element: Any?): Boolean = when (kind) {
        // An entry matches if the stored value equals its value. A null value matches only when
        // the key is actually present, so (k, null) does not match a missing key.
        0 -> {
            var found = false
            if (element is Map.Entry<*, *>) {
                val value = map[element.key as K]
                if (value != null) {
                    found = value == element.value
                } else if (element.value == null && map.containsKey(element.key as K)) {
                    found = true
                }
            }
            found
        }
        else -> map.containsKey(element as K)
    }

    override fun iterator(): Iterator<Any?> = when (kind) {
        // Both branches build pr1 over map.a with eight ca2 slots. Only the ca2 argument differs
        // by kind.
        0 -> pr1(map.a, Array<ba2>(8) { ca2(0) })
        else -> pr1(map.a, Array<ba2>(8) { ca2(1) })
    }
}
