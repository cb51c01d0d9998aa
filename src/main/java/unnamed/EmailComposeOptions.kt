package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

/** The email compose panel's choices: language, tone, length and an optional template of a category. */
data class EmailComposeOptions(
    val languageCode: String = Languages.languages.first().languageCode,
    val tone: EmailToneOption = EmailToneOption.entries.first(),
    val length: WritingLength = WritingLength.NORMAL,
    val category: EmailTemplateCategory? = null,
    val template: EmailTemplateItem? = null,
)
