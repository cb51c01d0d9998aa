/*
 * A detection state holding the essay text, its error, spans and optional offset.
 */
package unnamed

data class Failed(
    val essayText: String,
    val error: Throwable,
    val formatSpans: List<SpanInfo>,
    val docOffset: Int?
) : DetectionProgressState
