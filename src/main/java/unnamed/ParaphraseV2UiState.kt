/*
 * Immutable paraphrase screen state whose defaults describe an idle screen with no result, error,
 * limit info or tones.
 */
package unnamed

data class ParaphraseV2UiState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val result: ParaphraseOptions? = null,
    val limitInfo: LimitInfo? = null,
    val tones: List<ParaphraseOptions> = emptyList(),
    val selectedOptions: ParaphraseOptions? = null,
    val isEmptyInput: Boolean = false
)
