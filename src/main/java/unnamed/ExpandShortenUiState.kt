/*
 * Screen state for expand or shorten: a loading flag plus optional result and input.
 */
package unnamed

data class ExpandShortenUiState(
    val isLoading: Boolean,
    val result: String?,
    val userInput: String?,
)
