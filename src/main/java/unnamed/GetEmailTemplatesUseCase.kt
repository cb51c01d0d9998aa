package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/** The templates of one category, in list order. */
class GetEmailTemplatesUseCase(val repository: EmailTemplatesRepository) {
    operator fun invoke(category: EmailTemplateCategory): List<EmailTemplateItem> = repository.getTemplates(category)

    fun execute(category: EmailTemplateCategory): List<EmailTemplateItem> = invoke(category)
}
