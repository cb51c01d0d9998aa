/*
 * Immutable screen state for source text, voice chips, per-voice history and page positions,
 * loading and dialog flags and premium status, deriving the current page from the active voice.
 */
package unnamed

data class HumanizerResultUiState(
    val sourceText: String = "",
    val chips: List<HumanizerResultChipUi> = emptyList(),

    // Active voice
    val activeKey: String? = null,
    val perVoiceHistory: Map<String, HumanizerResultVoiceHistory> = emptyMap(),
    val pageIndexByVoice: Map<String, Int> = emptyMap(),

    // Loading / dialogs
    val isLoading: Boolean = false,
    val showErrorDialog: Boolean = false,
    val showExitDialog: Boolean = false,

    // Premium
    val isPremium: Boolean = false,
    val upgradeMessage: CharSequence? = null
) {
    /**
     * Gives 0 when no voice is active or the active key has no stored page; for example, activeKey
     * "x" with an empty pageIndexByVoice yields 0.
     */
    val activePageIndex: Int get() = activeKey?.let { pageIndexByVoice[it] } ?: 0
}
