package unnamed

data class EmailReplyResult2(
    val content: String?,
    val tone: String?,
    val resultOutput: String
) : FeatureResult() {
    /**
     * Prints as "EmailReply" rather than the class name.
     */
    override fun toString(): String {
        return "EmailReply(content=$content, tone=$tone, resultOutput=$resultOutput)"
    }
}
