/*
 * Text change item with nullable text and an emptiness flag; it prints as OnTextChange.
 */
package unnamed

data class TextChangeEvent(
    val text: String?,
    val isEmpty: Boolean,
) : BaseCheckItem() {
    override fun toString(): String {
        return "OnTextChange(text=$text, isEmpty=$isEmpty)"
    }
}
