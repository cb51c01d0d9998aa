/*
 * Two icons are equal only when they share class and type, and the hash is the type itself, so
 * equal icons hash alike.
 */
package unnamed

/**
 * An Android pointer icon identified by its [type].
 */
class AndroidPointerIconType(val type: Int) : PointerIconProvider {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AndroidPointerIconType
        return type == other.type
    }

    override fun hashCode(): Int = type

    override fun toString(): String = "AndroidPointerIcon(type=$type)"
}
