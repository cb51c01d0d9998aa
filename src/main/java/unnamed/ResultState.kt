package unnamed

/** The outcome of one request of the grammar screen. */
sealed class ResultState {
    object Loading : ResultState()

    data class Success(val usage: TokenUsage?) : ResultState()

    data class Error(val error: Throwable) : ResultState()
}
