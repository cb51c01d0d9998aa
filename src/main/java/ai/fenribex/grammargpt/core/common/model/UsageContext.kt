package ai.fenribex.grammargpt.core.common.model

/** Where a request comes from; value is sent as the request's source. */
enum class UsageContext(val value: String) {
    IN_APP("in_app"),
    KEYBOARD("keyboard"),
}
