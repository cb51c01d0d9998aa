package unnamed

/** One-off outcomes of the grammar screen's requests. */
sealed class GrammarEvent {
    /** A request succeeded, with the tokens it cost. */
    data class Success(val usage: TokenUsage?) : GrammarEvent()

    data class Error(val error: Throwable) : GrammarEvent()
}

/** A paraphrase from the grammar screen: its history row, the text and the options it used. */
data class ParaphraseEvent(
    val id: Long,
    val data: String,
    val tone: String,
    val length: String,
    val specify: String?,
) : GrammarEvent()

/** A paraphrase asked with a locked tone, for the paraphrase screen to open with it. */
data class LockedParaphraseEvent(val tone: String, val length: String, val specify: String?) : GrammarEvent()
