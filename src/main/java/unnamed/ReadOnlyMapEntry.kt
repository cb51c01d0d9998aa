/*
 * A read-only Map.Entry whose equality, hash and text form switch on type. For type 0 these follow
 * the standard entry contract, so such entries match entries from ordinary maps. Other types fall
 * back to object identity.
 */
package unnamed

// Entries of type 0 compare by key and value; other types keep identity semantics.
open class ReadOnlyMapEntry(
    val type: Int,
    key: Any?,
    value: Any?
) : Map.Entry<Any?, Any?> {
    final override val key: Any? = key
    override val value: Any? = value

    override fun equals(other: Any?): Boolean {
        return when (type) {
            0 -> {
                // Any Map.Entry implementation can be equal, not only this class.
                val entry = other as? Map.Entry<*, *>
                entry != null && entry.key == key && entry.value == value
            }
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return when (type) {
            0 -> {
                // A null key or value hashes as 0. For example, key null and value null give 0 xor
                // 0 = 0.
                val keyHash = key?.hashCode() ?: 0
                (value?.hashCode() ?: 0) xor keyHash
            }
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (type) {
            0 -> "$key=$value"
            else -> super.toString()
        }
    }
}
