/*
 * An event that extends NoOpBase and carries one text string; equality, hashing and printing all
 * depend on that text alone.
 */
package unnamed

public class OnSound(public val text: String) : NoOpBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnSound) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "OnSound(text=$text)"
    }
}
