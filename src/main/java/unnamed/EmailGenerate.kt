/*
 * Holds the inputs of one email generation request: the description, optional type id and
 * recipient, tone, length, category, language, and the auto and emoji switches.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

data class EmailGenerate(
    val describe: String,
    val emailTypeId: String?,
    val tone: EmailToneOption,
    val length: WritingLength,
    val to: String?,
    val role: EmailTemplateCategory,
    val isAuto: Boolean,
    val language: String,
    val emoji: Boolean,
)
