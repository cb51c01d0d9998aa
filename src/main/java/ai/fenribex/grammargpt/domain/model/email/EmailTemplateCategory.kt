package ai.fenribex.grammargpt.domain.model.email

/** Who the email templates are for; stored and passed by name. */
enum class EmailTemplateCategory {
    WORKER,
    STUDENT,
}
