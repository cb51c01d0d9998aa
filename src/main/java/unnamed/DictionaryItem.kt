package unnamed

/** A word type of a looked-up word: its IPA, type and the meanings with their examples. */
data class DictionaryItem(
    val word: String,
    val ipa: String,
    val type: String?,
    val description: CharSequence?,
    val hasAudio: Boolean,
)

/** A plain text row, shown when a lookup found no word types. */
data class ResultText(val text: String) {
    val id: String get() = text
}
