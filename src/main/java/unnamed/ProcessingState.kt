package unnamed

/** The grammar check as the screen draws it: idle (after a result, or a status-only change) or running for an input. */
sealed class ProcessingState {
    data class Idle(val statusUpdate: Boolean, val input: String?) : ProcessingState()

    data class Running(val input: String) : ProcessingState()
}
