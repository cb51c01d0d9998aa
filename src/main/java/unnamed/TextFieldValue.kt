/*
 * Holds text-editing state: text with a selection and an optional composition range, both
 * constrained to the text length at construction. copy goes back through the primary constructor,
 * so the constraint runs again, and equality and hashing cover all three parts.
 */
package unnamed

public class TextFieldValue(
    text: AnnotatedText2,
    selection: Flags,
    composition: Flags?
) {
    public val text: AnnotatedText2 = text

    // Selection and composition are constrained to the length of the text.
    public val selection: Flags = TextRangeUtils.constrain(text.text.length, selection)

    public val composition: Flags? = if (composition != null) TextRangeUtils.constrain(text.text.length, composition) else null

    /**
     * Wraps a plain string, with no composition.
     */
    public constructor(
        text: String = "",
        selection: Flags = Flags.Zero
    ) : this(AnnotatedText2(text), selection, null)

    public fun copy(
        text: AnnotatedText2 = this.text,
        selection: Flags = this.selection,
        composition: Flags? = this.composition
    ): TextFieldValue = TextFieldValue(text, selection, composition)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false
        return this.selection == other.selection && this.composition == other.composition && this.text == other.text
    }

    override fun hashCode(): Int {
        // Mixes the text hash with the packed selection, then adds the composition's hash, or 0
        // when there is none.
        val result = HashUtils.combine(text.hashCode() * 31, 31, selection.packedValue)
        return result + (composition?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "TextFieldValue(text='$text', selection=${this.selection}, composition=${this.composition})"
    }
}
