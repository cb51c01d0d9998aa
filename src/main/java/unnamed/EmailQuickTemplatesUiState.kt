package unnamed

/**
 * Data class, so states with equal templates and selection compare equal.
 */
data class EmailQuickTemplatesUiState(
    val templates: List<EmailTemplateItem>,
    val selectedTemplate: EmailTemplateItem?
)
