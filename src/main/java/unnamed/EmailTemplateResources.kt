/*
 * Maps an email template, keyed by its category and template id, to drawable and string resource
 * ids for its icon, title and preview content. Each lookup switches first on WORKER or STUDENT and
 * then on the id string, and any id that matches no branch yields 0. The top-level extensions do
 * the icon and title lookups, and the mapper object exposes them beside its own content lookup, so
 * all three resources for a template come from the same pair of keys.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

/**
 * A result of 0 means no icon is known for the id. Since 0 is not a valid resource id, callers
 * have to check for it before using it as a resource.
 */
internal fun EmailTemplateItem.getEmailTemplateIconRes(): Int {
    return when (category) {
        // The when is used as a value and has no else branch, so it must cover every
        // EmailTemplateCategory. A new category fails to compile until branches are added here, in
        // the title lookup and in contentRes.
        EmailTemplateCategory.WORKER ->
            when (templateId) {
                "status_update" -> R.drawable.ic_status_update
                "job_application" -> R.drawable.ic_job_application
                "action_request" -> R.drawable.ic_action_request
                "networking_outreach" -> R.drawable.ic_networking_outreach
                "day_off_request" -> R.drawable.ic_day_off_request
                "follow_up" -> R.drawable.ic_follow_up
                "thank_you" -> R.drawable.ic_thank_you_email
                "request_feedback" -> R.drawable.ic_request_feedback
                "meeting_request" -> R.drawable.ic_meeting_request
                else -> 0
            }
        // Student ids differ from worker ones. "application_follow_up" reuses the follow-up icon,
        // but "follow_up" is not a student id, so a STUDENT template with that id gets 0.
        // "meeting_request" gets ic_meeting_request_2 here, not the worker icon.
        EmailTemplateCategory.STUDENT ->
            when (templateId) {
                "grade_review_request" -> R.drawable.ic_grade_request
                "professor_outreach" -> R.drawable.ic_professor_outreach
                "application_follow_up" -> R.drawable.ic_follow_up
                "deadline_extension_request" -> R.drawable.ic_deadline_request
                "academic_question" -> R.drawable.ic_academic_question
                "recommendation_request" -> R.drawable.ic_recommend_request
                "thank_you" -> R.drawable.ic_thank_you_email
                "funding_inquiry" -> R.drawable.ic_funding_inquiry
                "assignment_submission" -> R.drawable.ic_assignment_submission
                "meeting_request" -> R.drawable.ic_meeting_request_2
                else -> 0
            }
    }
}

/**
 * Titles use the same keys as icons. "request_feedback" maps to the ask_for_feedback string.
 */
internal fun EmailTemplateItem.getEmailTemplateTitleRes(): Int {
    return when (category) {
        EmailTemplateCategory.WORKER ->
            when (templateId) {
                "status_update" -> R.string.status_update
                "job_application" -> R.string.job_application
                "action_request" -> R.string.action_request
                "networking_outreach" -> R.string.networking_outreach
                "day_off_request" -> R.string.day_off_request
                "follow_up" -> R.string.follow_up
                "thank_you" -> R.string.thank_you_email
                "request_feedback" -> R.string.ask_for_feedback
                "meeting_request" -> R.string.meeting_request
                else -> 0
            }
        // Each student title has its own string except "thank_you" and "meeting_request", which
        // resolve to the same strings as their worker counterparts.
        EmailTemplateCategory.STUDENT ->
            when (templateId) {
                "grade_review_request" -> R.string.grade_review_request
                "professor_outreach" -> R.string.professor_outreach
                "application_follow_up" -> R.string.application_follow_up
                "deadline_extension_request" -> R.string.deadline_extension_request
                "academic_question" -> R.string.academic_question
                "recommendation_request" -> R.string.recommendation_request
                "thank_you" -> R.string.thank_you_email
                "funding_inquiry" -> R.string.funding_inquiry
                "assignment_submission" -> R.string.assignment_submission
                "meeting_request" -> R.string.meeting_request
                else -> 0
            }
    }
}

/** The icon, title and preview text of a template, as the template lists show them. */
object EmailTemplateUiMapper {
    /**
     * Delegates to the extension, so callers get icon, title and content from one place.
     */
    fun iconRes(template: EmailTemplateItem): Int = template.getEmailTemplateIconRes()

    fun titleRes(template: EmailTemplateItem): Int = template.getEmailTemplateTitleRes()

    /** Unknown ids return 0, as for icons and titles. */
    fun contentRes(template: EmailTemplateItem): Int =
        when (template.category) {
            // Content strings differ between categories even for shared ids. For example,
            // "thank_you" gives a worker body or a student body depending on category.
            EmailTemplateCategory.WORKER ->
                when (template.templateId) {
                    "status_update" -> R.string.status_update_worker_content
                    "job_application" -> R.string.job_application_worker_content
                    "action_request" -> R.string.action_request_worker_content
                    "networking_outreach" -> R.string.networking_outreach_worker_content
                    "day_off_request" -> R.string.day_off_request_worker_content
                    "follow_up" -> R.string.follow_up_worker_content
                    "thank_you" -> R.string.thank_you_worker_content
                    "request_feedback" -> R.string.ask_for_feedback_worker_content
                    "meeting_request" -> R.string.meeting_request_worker_content
                    else -> 0
                }
            EmailTemplateCategory.STUDENT ->
                when (template.templateId) {
                    "grade_review_request" -> R.string.grade_review_request_student_content
                    "professor_outreach" -> R.string.professor_outreach_student_content
                    "application_follow_up" -> R.string.application_follow_up_student_content
                    "deadline_extension_request" -> R.string.deadline_extension_request_student_content
                    "academic_question" -> R.string.academic_question_student_content
                    "recommendation_request" -> R.string.recommendation_request_student_content
                    "thank_you" -> R.string.thank_you_email_student_content
                    "funding_inquiry" -> R.string.funding_inquiry_student_content
                    "assignment_submission" -> R.string.assignment_submission_student_content
                    "meeting_request" -> R.string.meeting_request_student_content
                    else -> 0
                }
        }
}
