package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/**
 * Data class, so two templates are equal only when both id and category match.
 */
data class EmailTemplate(
    val id: String,
    val category: EmailTemplateCategory
) {
    /** The template id under the names its other callers read. */
    val templateId: String get() = id
    val key: String get() = id
    val role: EmailTemplateCategory get() = category
}

/** The same template under the name the home screen, keyboard and template lists use. */
typealias EmailTemplateItem = EmailTemplate
