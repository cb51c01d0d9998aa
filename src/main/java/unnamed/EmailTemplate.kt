package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/**
 * Data class, so two templates are equal only when both id and category match.
 */
data class EmailTemplate(
    val id: String,
    val category: EmailTemplateCategory
)
