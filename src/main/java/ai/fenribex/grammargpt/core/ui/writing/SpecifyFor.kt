package ai.fenribex.grammargpt.core.ui.writing

/** What a paraphrase is for; apiValue is sent to the API as the options' specify_for. */
enum class SpecifyFor(val apiValue: String) {
    SOCIAL_POSTS("social_posts"),
    ESSAYS_PAPERS("essays_papers"),
    SALES_PITCH("sales_pitch"),
    CASUAL_WRITING("casual_writing"),
    WORK_EMAILS("work_emails"),
    RESUME_CV("resume_cv"),
    MARKETING_COPY("marketing_copy"),
    SPEECHES_TALKS("speeches_talks"),
    TECHNICAL_WRITING("technical_writing"),
    PERSONAL_LETTERS("personal_letters"),
    JOB_CAREER("job_career"),
    LEGAL_DOCS("legal_docs"),
    REPORTS_PROPOSALS("reports_proposals"),
    RESEARCH_REPORTS("research_reports"),
    PRESENTATIONS("presentations"),
}
