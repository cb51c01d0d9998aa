/*
 * Holds a corrected text together with the text it was made from.
 */
package unnamed

data class CorrectionResult(
    val correctedText: String,
    val originalText: String
) : CorrectionState() {
    override fun toString(): String = "Result(correctedText=$correctedText, originalText=$originalText)"
}
