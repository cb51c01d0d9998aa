/*
 * An OptionalValue that pairs another key with an index, compared and hashed on both.
 */
package unnamed

class IndexedKey(
    val key: OptionalValue,
    val index: Int
) : OptionalValue() {
    override fun equals(other: Any?): Boolean = other is IndexedKey &&
            other.key == key && other.index == index

    override fun hashCode(): Int = 31 * index + key.hashCode()
}
