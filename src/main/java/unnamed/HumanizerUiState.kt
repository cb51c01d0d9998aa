/*
 * Holds one immutable snapshot of the humanizer screen: the input and its character limit, premium
 * and clipboard flags, the open sheet, the result session's inputs, pending voice actions and copy
 * feedback flags.
 */
package unnamed

import ai.fenribex.grammargpt.core.tracking.HumanizeInputType

/**
 * As a data class, updates are made with copy(), and equality compares every field.
 */
data class HumanizerUiState(
    val inputText: String,
    val maxChars: Int,
    val isPremium: Boolean,
    val clipboardAvailable: Boolean,
    val upgradeMessage: CharSequence?,
    val showEmptyHint: Boolean,
    val activeSheet: ActiveSheet,
    val resultInputText: String,
    val resultInitialVoice: HumanizerVoice?,
    val resultPrecomputedFirst: String?,
    val resultSessionKey: Int,
    val pendingResultVoiceSwitch: HumanizerVoice?,
    val pendingCreateVoiceDraftRestore: CustomVoice?,
    val showAppliedCopy: Boolean,
    val showCopiedToast: Boolean,
    val lastInputSource: HumanizeInputType,
    val lastAppliedVoice: HumanizerVoice?,
    val lastAppliedItemNumber: Int,
)
