package ai.fenribex.grammargpt.ui

/**
 * Message states: INIT, TYPING, PROCESSING, SUCCESS. There is no failure state.
 */
enum class MessageState {
    INIT, TYPING, PROCESSING, SUCCESS;
}
