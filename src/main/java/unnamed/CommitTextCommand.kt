/*
 * Edit command that writes text into an EditingBuffer over the active composition, or over the
 * selection when there is none, and then puts the cursor at a position relative to the inserted
 * text, clamped to the buffer length.
 */
package unnamed

class CommitTextCommand(val annotatedString: AnnotatedText2, val newCursorPosition: Int) : EditCommand {

    constructor(text: String, newCursorPosition: Int) : this(
        AnnotatedText2(text),
        newCursorPosition
    )

    override fun applyTo(buffer: EditingBuffer) {
        // A compositionStart of -1 means no composition is active.
        if (buffer.compositionStart != -1) {
            buffer.replace(
                buffer.compositionStart,
                buffer.compositionEnd,
                annotatedString.text
            )
        } else {
            buffer.replace(
                buffer.selectionStart,
                buffer.selectionEnd,
                annotatedString.text
            )
        }

        // A collapsed selection is the cursor; otherwise there is none (-1).
        val selectionStart = buffer.selectionStart
        val selectionEnd = buffer.selectionEnd
        val cursor = if (selectionStart == selectionEnd) selectionEnd else -1
        // A positive newCursorPosition counts on from the cursor, and any other value counts back
        // by the text length: with cursor 5, a value of 1 gives 5, and 0 with text "abc" gives 2.
        val newPosition = if (newCursorPosition > 0) {
            cursor + newCursorPosition - 1
        } else {
            cursor + newCursorPosition - annotatedString.text.length
        }
        // Clamping into 0..length turns a missing cursor (-1) or an overshoot into a valid index.
        val cursorInBounds = newPosition.coerceIn(0, (buffer.gapBuffer as TextGapBuffer).length)

        buffer.setSelection(cursorInBounds, cursorInBounds)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommitTextCommand) return false
        // Equality and hash use only annotatedString.text and newCursorPosition.
        return (annotatedString.text == other.annotatedString.text &&
                newCursorPosition == other.newCursorPosition)
    }

    override fun hashCode(): Int = annotatedString.text.hashCode() * 31 + newCursorPosition

    override fun toString(): String =
        "CommitTextCommand(text='${annotatedString.text}', newCursorPosition=$newCursorPosition)"
}
