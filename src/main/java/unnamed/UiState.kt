package unnamed

/** The expand/shorten screen: the result text, whether a request runs, and the input to show. */
data class UiState(val result: String? = null, val isLoading: Boolean = false, val content: String? = null)
