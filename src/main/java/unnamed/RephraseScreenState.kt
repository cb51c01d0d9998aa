package unnamed

/** The paraphrase screen's dialect and where it came from (the settings card's selection). */
typealias DialectSelection = ParaphraseDialectSelection

/** A V2 result: the input, the chosen options and every option offered, in one content. */
data class RephraseResultV2(val paraphraseRunner: RephraseContent?) : RephraseResult

/** What a V2 result shows: the input text, the options chosen and all options offered. */
data class RephraseContent(
    val input: String = "",
    val options: ParaphraseOptions? = null,
    val allOptions: List<ParaphraseOptions> = emptyList(),
)

/** A finished rephrase: the options it ran with and the text the backend returned. */
data class RephraseSuccessState(val result: RephraseOutput) : RephraseResult

data class RephraseOutput(val options: ParaphraseOptions, val output: String)

/** Which tones may run a rephrase: every tone but the locked ones. */
class ToneRule(private val lockedTones: Set<String>) {
    fun accepts(tone: String): Boolean = tone !in lockedTones

    companion object {
        val DEFAULT = ToneRule(emptySet())
    }
}

/** The tone being unlocked and the tones the user picked while locked. */
data class ToneLockUiState(val lockingTone: String?, val lockedTones: Set<String>) {
    companion object {
        val EMPTY = ToneLockUiState(null, emptySet())
    }
}
