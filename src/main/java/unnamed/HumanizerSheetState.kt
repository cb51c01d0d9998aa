package unnamed

/**
 * What the humanizer's sheets read from their host's state: the sheet shown, the result session
 * (its text, first voice and key) and the voice or draft handed back to the result or create sheet.
 */
data class HumanizerSheetState(
    val activeSheet: ActiveSheet,
    val inputText: String,
    val initialVoice: HumanizerVoice?,
    val sessionKey: Int,
    val pendingVoiceSwitch: HumanizerVoice?,
    val pendingDraftRestore: CustomVoice?,
)
