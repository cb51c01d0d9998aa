package unnamed

data class EmailDraft(val receiver: String?, val content: String?, val tone: String?, val resultOutput: String): MiscHelpers() {
    /**
     * Prints "Email" rather than the class name and includes every field.
     */
    override fun toString(): String =
        "Email(receiver=$receiver, content=$content, tone=$tone, resultOutput=$resultOutput)"
}
