package ai.fenribex.grammargpt.domain.model.email

/** The kind of reply asked for; [id] is what the backend's reply_type carries. */
enum class EmailReplyType(val id: String) {
    ACKNOWLEDGE_AND_THANK("acknowledge_and_thank"),
    DECLINE("decline"),
    REQUEST_MORE_INFO("request_more_info"),
    CUSTOM("custom");

    companion object {
        /** An unknown or missing id is a custom reply. */
        fun fromId(id: String?): EmailReplyType = entries.firstOrNull { it.id == id } ?: CUSTOM
    }
}
