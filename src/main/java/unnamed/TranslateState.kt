package unnamed

/** What the keyboard's translate panel shows: the last translation, the languages, loading and error. */
data class TranslateState(
    val result: TranslateResult? = null,
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val sourceLanguage: String? = null,
    val targetLanguage: String? = null,
    val limitInfo: LimitInfo? = null,
    val isSourceAuto: Boolean = true,
)
