package unnamed

import ai.fenribex.grammargpt.feature.aidetector.input.CreditLoadState

data class AiDetectorInputUiState(
    val text: String,
    val hasClipboard: Boolean,
    val isLanguageSupported: Boolean,
    val isCheckingLanguage: Boolean,
    val showUploadMenu: Boolean,
    val attachments: List<FileAttachment>,
    val wordCredit: Long,
    val creditLoadState: CreditLoadState,
    val showFileTooLarge: Boolean,
    val fileMaxSizeMb: Int,
    val showApiError: Boolean,
    val showFileNoWords: Boolean,
    val wordCount: Int,
    val attachmentWordCount: Int,
    val lastInputSource: String?,
    val isPreparingCheck: Boolean,
    val isUiNew: Boolean,
    val pendingFile: FileAttachment?,
    val extractProgress: Int
) {
    /**
     * Whitespace-only text counts as non-empty; the state is empty only when there is no text and
     * no attachments.
     */
    val isEmpty: Boolean get() = text.isEmpty() && attachments.isEmpty()
    /**
     * True while any attachment is still uploading; false when the list is empty.
     */
    val hasAnyAttachmentFlagged: Boolean get() = attachments.any { it.isUploading }
}
