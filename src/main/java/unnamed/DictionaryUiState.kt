package unnamed

/** The dictionary screen's state: loading, the result rows, and the word restored from history. */
data class DictionaryUiState(
    val isLoading: Boolean = false,
    val items: List<Any>? = null,
    val word: String? = null,
)

/** One-off results of a dictionary lookup: the word looked up, or the error it failed with. */
sealed class DictionaryEvent {
    data class Success(val word: String) : DictionaryEvent()
    data class Error(val error: Throwable) : DictionaryEvent()
}
