package ai.fenribex.grammargpt.core.tracking

/** Where on the AI detector's result the user went on to the humanizer. */
enum class AiDetectorCrossSource(val value: String) {
    RESULT("result"),
    LIST("list"),
    FOCUS("focus"),
}
