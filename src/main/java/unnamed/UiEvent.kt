package unnamed

/** A one-shot outcome a screen's view model sends: the request failed, or it succeeded with [response]. */
sealed class UiEvent {
    data class Error(val error: Throwable) : UiEvent()
    data class Success(val response: Any?) : UiEvent()
}
