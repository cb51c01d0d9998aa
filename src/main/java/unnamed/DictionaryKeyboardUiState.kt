/*
 * Holds the loading flag, the looked-up entry and any error; a new state starts out loading with
 * neither an entry nor an error.
 */
package unnamed

data class DictionaryKeyboardUiState(
    val isLoading: Boolean = true,
    val result: DictionaryEntry? = null,
    val error: Throwable? = null
)
