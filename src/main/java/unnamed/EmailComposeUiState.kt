/*
 * Immutable screen state: a loading flag, an optional error and an optional EmailGenerateResult,
 * all empty by default.
 */
package unnamed

data class EmailComposeUiState(
  val isLoading: Boolean = false,
  val error: Throwable? = null,
  val result: EmailGenerateResult? = null,
)
