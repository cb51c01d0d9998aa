/*
 * Essay text chunk with its id, mistake highlights and format spans.
 */
package unnamed

data class EssayChunk(
    val id: Int,
    val text: String,
    val highlights: List<WritingMistakeHighlight>,
    val formatSpans: List<FormatSpan>
)
