/*
 * Loading and empty flags plus optional error, result and limit info, each defaulting to false or
 * null.
 */
package unnamed

data class FixGrammarUiState(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val error: Throwable? = null,
    val result: GrammarResult2? = null,
    val limitInfo: LimitInfo? = null,
)
