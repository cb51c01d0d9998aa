/*
 * Immutable home screen state; every field has a default, so HomeUiState() describes the initial
 * screen.
 */
package unnamed

data class HomeUiState(
    val loadingState: LoadingState = LoadingStates.initial,
    val result: UiResult? = null,
    val showTryExample: Boolean = false,
    val showWhatsNewHumanizerDialog: Boolean = false,
    val isLoading: Boolean = false,
)
