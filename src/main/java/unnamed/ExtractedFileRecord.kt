/*
 * Immutable record of one extracted file's id, text and page count, emitted as an ExtractionEvent.
 */
package unnamed

data class ExtractedFileRecord(
    val id: String,
    val text: String,
    val pages: Int
) : ExtractionEvent() {
    /**
     * Prints the label FileExtracted rather than the class name, and includes the full text.
     */
    override fun toString(): String = "FileExtracted(id=$id, text=$text, pages=$pages)"
}
