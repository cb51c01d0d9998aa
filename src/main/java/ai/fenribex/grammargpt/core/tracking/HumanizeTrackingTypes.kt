package ai.fenribex.grammargpt.core.tracking

/** Where the humanizer's input came from, as tracked. */
enum class HumanizeInputType(val value: String) {
    TYPING("typing"),
    CLIPBOARD("clipboard"),
    APPLIED_RESULT("applied_result"),
    AI_DETECTOR("ai_detector"),
}

/** The taps on the humanizer's result, as tracked. */
enum class HumanizeResultTapType(val value: String) {
    CHANGE_VOICE("change_voice"),
    NEXT("next"),
    PREV("prev"),
    APPLY("apply"),
    REGEN("regen"),
}

/** The step of the create-voice flow the user left. */
enum class HumanizeCreateExitStep(val value: String) {
    INPUT("input"),
    ANALYZING("analyzing"),
    DETAILS("details"),
}
