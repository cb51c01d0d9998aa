package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/** The template categories, in the order of the category tabs. */
class GetTemplateCategoriesUseCase {
    operator fun invoke(): List<EmailTemplateCategory> = EmailTemplateCategory.entries
}
