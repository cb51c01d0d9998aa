package unnamed

/**
 * raw is always present. dictionary may be null.
 */
data class DictionaryResult(
    val raw: String,
    val dictionary: DictionaryEntry?,
)
