/*
 * Holds a string with styled spans given as offsets into it. trim removes surrounding whitespace
 * and moves the spans onto the shorter text.
 */
package unnamed

public data class FormattedText public constructor(
    public  val text: String,
    public  val spans: List<FormattedTextSpan>,
) {
    public constructor(text: String) : this(
        text,
        emptyList()
    )

    /**
     * Example: for "  hi " the offsets are 2 and 4, so a span 0..3 is clipped to 2..3 and becomes
     * 0..1, and a span 4..5 ends empty and is dropped.
     */
    public fun trim(): FormattedText {
        val strTrimmed = text.trim()
        val startIndexOffset = text.length - text.trimStart().length
        val endIndexOffset = strTrimmed.length + startIndexOffset
        val trimmedSpans = ArrayList<FormattedTextSpan>()
        for (item in spans) {
            val start = Math.max(item.start, startIndexOffset)
            val end = Math.min(item.end, endIndexOffset)
            // Spans outside the trimmed text are dropped, the rest are clipped and shifted.
            val scoped = if (end > start) {
                item.copy(start - startIndexOffset, end - startIndexOffset)
            } else {
                null
            }
            if (scoped != null) {
                trimmedSpans.add(scoped)
            }
        }

        return FormattedText(strTrimmed, trimmedSpans)
    }
}
