package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

/**
 * Container for email reply input parameters.
 */
data class EmailReplyParams(
        val content: String,
        val replyType: EmailReplyType?,
        val customPrompt: String?,
        val tone: EmailToneOption?,
        val length: WritingLength?,
        val language: EmailLanguageOption?
)
