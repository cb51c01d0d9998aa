/*
 * A writable entry for SnapshotMapIterator that copies the iterator's current key and value when
 * created.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class SnapshotMapEntry(private val owner: SnapshotMapIterator) : MutableMap.MutableEntry<Any?, Any?> {
    private var _value: Any?
    override val key: Any? = owner.currentEntry!!.key

    override val value: Any?
        get() = _value

    init {
        _value = owner.currentEntry!!.value
    }

    /**
     * Writes through only if the map is unchanged since the iterator's last sync, then re-syncs
     * expectedModification so iteration can continue, and returns the previous value.
     */
    override fun setValue(newValue: Any?): Any? {
        val result = _value
        if (owner.map.readableRecord().modification != owner.expectedModification) {
            throw ConcurrentModificationException()
        }
        owner.map.put(key, newValue)
        _value = newValue
        owner.expectedModification = owner.map.readableRecord().modification
        return result
    }
}
