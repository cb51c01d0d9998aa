package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/**
 * Templates are untyped; the selected category is never null.
 */
data class AllEmailTemplatesUiState(
    val templates: List<*>,
    val selectedCategory: EmailTemplateCategory
)
