/*
 * A value event whose equality, hash code and string form depend only on text, so two clicks that
 * carry the same text compare equal and hash alike.
 */
package unnamed

/** Click on the replace action carrying [text]. */
class ReplaceClickEvent(
    @JvmField val text: String,
) : NoOpBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReplaceClickEvent) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "OnReplaceClick(text=$text)"
    }
}
