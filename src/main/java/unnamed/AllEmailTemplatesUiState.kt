package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/**
 * The selected category is never null.
 */
data class AllEmailTemplatesUiState(
    val templates: List<EmailTemplateItem> = emptyList(),
    val category: EmailTemplateCategory = EmailTemplateCategory.WORKER
)
