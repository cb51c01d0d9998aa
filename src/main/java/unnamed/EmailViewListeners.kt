package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

/**
 * Callbacks of the email settings panel (feature/email/view/EmailConfigurationsView). The row
 * taps do nothing unless a screen overrides them.
 */
interface EmailConfigurationsListener {
    fun onLanguageSelected(language: EmailLanguageOption)
    fun onToneSelected(tone: EmailToneOption)
    fun onLengthSelected(length: WritingLength)
    fun onLanguageClicked() {}
    fun onToneClicked() {}
    fun onLengthClicked() {}
    fun onEmojiSwitchChanged(isChecked: Boolean) {}
}

/** The "All templates" link of feature/email/view/EmailTemplateSelectorView, and its quick-template picks (null: the pick undone). */
fun interface EmailTemplateListener {
    fun onAllTemplatesClicked()
    fun onTemplateChecked(template: EmailTemplateItem?) {}
}
