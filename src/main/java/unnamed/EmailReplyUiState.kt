package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

/** The reply options the user set: tone, length, language, and whether they are being edited. */
data class EmailConfigUiState(
    val tone: EmailToneOption? = null,
    val length: WritingLength? = null,
    val language: EmailLanguageOption? = null,
    val isEditing: Boolean = false,
)

/** The custom reply sheet: the options the reply will use. */
data class EmailReplyUiState(val config: EmailConfigUiState = EmailConfigUiState())

/** A custom reply asked for: what the user wants to say, with the chosen options. */
data class EmailReplyRequest(
    val senderIntent: String,
    val tone: EmailToneOption?,
    val length: WritingLength?,
    val language: EmailLanguageOption?,
)
