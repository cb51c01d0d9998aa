/*
 * Immutable snapshot of the AI detector input screen: text, attachments, word counts, credit,
 * upload progress and which sheets show, with two flags derived on each read.
 */
package unnamed

import ai.fenribex.grammargpt.feature.aidetector.input.CreditLoadState

data class AiDetectorInputUiState(
    val text: String,
    val hasClipboard: Boolean,
    val areLanguagesSupported: Boolean,
    val isDetectingLanguage: Boolean,
    val showUploadMenu: Boolean,
    val attachments: List<FileAttachment>,
    val wordCredit: Long,
    val creditLoadState: CreditLoadState,
    val showUploadLimitSheet: Boolean,
    val fileMaxSizeMb: Int,
    val showCheckFailedSheet: Boolean,
    val showUploadFailedSheet: Boolean,
    val wordCount: Int,
    val fileWordCount: Int,
    val lastInputSource: String?,
    val isPreparingCheck: Boolean,
    val isPremium: Boolean,
    val pendingFile: FileAttachment?,
    val uploadProgressPercent: Int
) {
    /**
     * True only with no text and no attachments; whitespace-only text counts as non-empty.
     */
    val isEmpty: Boolean get() = text.isEmpty() && attachments.isEmpty()
    /**
     * True if any attachment reports isUploading; false when there are no attachments.
     */
    val hasAnyFlaggedFile: Boolean get() = attachments.any { it.isUploading }
}
