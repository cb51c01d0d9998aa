/*
 * Voice event that carries a text; equality, hash and toString all depend only on that text.
 */
package unnamed

class TextChangedEvent2(val text: String) : VoiceEvent2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextChangedEvent2) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "TextChanged(text=$text)"
    }
}
