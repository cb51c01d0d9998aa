package ai.fenribex.grammargpt.keyboard.model

/**
 * Five stages of a keyboard request; a when over it must cover each.
 */
enum class KeyboardRequestState {
    LOADING,
    SHOW_VIEW,
    SUCCESS,
    ERROR,
    PASS_RESULT;
}
