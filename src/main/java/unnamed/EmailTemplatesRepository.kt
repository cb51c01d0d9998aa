package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import android.content.Context

/**
 * The email templates: the worker list and the student list, read once from
 * the string arrays of template ids in res/values/email.xml.
 */
class EmailTemplatesRepository(private val context: Context) {
    val workerTemplates: Lazy<List<EmailTemplateItem>> = lazy { read(R.array.email_templates_worker, EmailTemplateCategory.WORKER) }
    val studentTemplates: Lazy<List<EmailTemplateItem>> = lazy { read(R.array.email_templates_student, EmailTemplateCategory.STUDENT) }

    private fun read(arrayRes: Int, category: EmailTemplateCategory): List<EmailTemplateItem> =
        context.resources.getStringArray(arrayRes).map { EmailTemplateItem(it, category) }

    fun getTemplates(category: EmailTemplateCategory): List<EmailTemplateItem> =
        when (category) {
            EmailTemplateCategory.WORKER -> workerTemplates.value
            EmailTemplateCategory.STUDENT -> studentTemplates.value
        }

    /** Null when [category] has no template [templateId]. */
    fun getTemplate(templateId: String, category: EmailTemplateCategory): EmailTemplateItem? =
        getTemplates(category).firstOrNull { it.templateId == templateId }
}
