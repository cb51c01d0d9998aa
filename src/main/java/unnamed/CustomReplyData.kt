/*
 * Bundles free-form input text with a chosen language, tone and length. The data class gives value
 * equality and copy().
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

data class CustomReplyData(
    val customInput: String,
    val language: EmailLanguageOption,
    val tone: EmailToneOption,
    val length: WritingLength,
)
