package unnamed

/**
 * Data class, so states with equal templates and selection compare equal.
 */
data class EmailQuickTemplatesUiState(
    val templates: List<EmailTemplateItem>,
    val selectedTemplate: EmailTemplateItem?
) {
    /** The quick templates offered as suggestions, and the one picked. */
    val items: List<EmailTemplateItem> get() = templates
    val selected: EmailTemplateItem? get() = selectedTemplate
}
