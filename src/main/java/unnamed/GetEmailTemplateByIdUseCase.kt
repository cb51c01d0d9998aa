package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/** One template of a category by its id; null when the category has none with that id. */
class GetEmailTemplateByIdUseCase(val repository: EmailTemplatesRepository) {
    operator fun invoke(templateId: String, category: EmailTemplateCategory): EmailTemplateItem? =
        repository.getTemplate(templateId, category)
}
