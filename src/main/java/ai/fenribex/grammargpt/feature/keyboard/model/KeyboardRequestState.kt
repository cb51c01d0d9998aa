package ai.fenribex.grammargpt.feature.keyboard.model

/**
 * Stages of a keyboard request; a when over it must cover each.
 */
enum class KeyboardRequestState {
    LOADING,
    SHOW_VIEW,
    SHOW_VIEW_INFO,
    SHOW_VIEW_WITH_LIMIT,
    SUCCESS,
    ERROR,
    PASS_RESULT,
    PASS_RESULT_SELECTION,
    BACK;
}
