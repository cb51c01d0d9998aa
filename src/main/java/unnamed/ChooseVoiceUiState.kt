/*
 * Holds the state of a voice-choosing screen: the custom voice list, the last used voice, loading
 * and paging flags, the next page number, premium status and the voices of the last fetched page.
 */
package unnamed

data class ChooseVoiceUiState(
    val customVoices: List<Any>,
    val lastUsed: LastUsedVoice?,
    val showHighlight: Boolean,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val hasMore: Boolean,
    val nextPage: Int,
    val isPremium: Boolean,
    /** The voices of the page last fetched from the backend. */
    val remoteCustomVoices: List<Any> = emptyList(),
) {
    /**
     * Writes all nine properties by hand in declaration order, so the log keeps the same shape as
     * a data class's default text.
     */
    override fun toString(): String = buildString {
        append("ChooseVoiceUiState(")
        append("customVoices=").append(customVoices).append(", ")
        append("lastUsed=").append(lastUsed).append(", ")
        append("showHighlight=").append(showHighlight).append(", ")
        append("isLoading=").append(isLoading).append(", ")
        append("isLoadingMore=").append(isLoadingMore).append(", ")
        append("hasMore=").append(hasMore).append(", ")
        append("nextPage=").append(nextPage).append(", ")
        append("isPremium=").append(isPremium).append(", ")
        append("remoteCustomVoices=").append(remoteCustomVoices).append(")")
    }
}
