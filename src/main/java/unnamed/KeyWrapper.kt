/*
 * Wraps an ItemKey as a ValueKey and delegates equality and hashing to it.
 */
package unnamed

class KeyWrapper(val itemKey: ItemKey) : ValueKey() {
    override fun getKey() = itemKey
    override fun equals(other: Any?) = other is KeyWrapper && itemKey == other.itemKey
    override fun hashCode() = itemKey.hashCode()
}
