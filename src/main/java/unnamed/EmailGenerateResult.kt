/*
 * Holds a generated email and its settings; toEmailText writes "Subject: " and the subject, a
 * blank line, then the body.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

data class EmailGenerateResult(
    val subject: String,
    val body: String,
    val emailTemplate: EmailTemplateItem?,
    val tone: EmailToneOption?,
    val length: WritingLength?,
    val isAuto: Boolean,
) {
    fun toEmailText(): String = "Subject: $subject\n\n$body"
}
