/*
 * Carries changed text as a file action, printed as TextChanged in toString.
 */
package unnamed

public data class TextChangedEvent(
    val text: String
) : FileAction() {
    override fun toString(): String = "TextChanged(text=$text)"
}
