/*
 * Holds a loading flag, an optional result and an optional error; by default it is not loading and
 * has no result or error.
 */
package unnamed

data class ParaphraseKeyboardUiState(
    val isLoading: Boolean = false,
    val result: String? = null,
    val error: Throwable? = null,
)
