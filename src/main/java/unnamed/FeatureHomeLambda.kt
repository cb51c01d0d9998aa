/*
 * Lets one two-argument function object serve several fragment callbacks, picking behavior by a
 * fixed integer code. Each branch casts its arguments to the types its code expects and returns
 * Unit. For the Bundle-based codes only the second argument is read, and the first is ignored.
 * State changes go into the fragment's view model and are not returned.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.feature.home.FeatureHomeComposeContent
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import android.os.Bundle

/**
 * Callbacks of [FeatureHomeFragment], selected by [type]:
 * 0 - stores the email receiver and content,
 * 1 - renders the compose content,
 * 2 - applies the modified email tone result,
 * otherwise - applies the selected email template.
 */
class FeatureHomeLambda(
    @JvmField val fragment: FeatureHomeFragment,
    @JvmField val type: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (type) {
            0 -> {
                // A caller passing arguments of other types for this code gets a
                // ClassCastException here.
                val receiver = first as String
                val content = second as String
                fragment.viewModel.receiver = receiver
                fragment.viewModel.content = content
                return Unit
            }
            1 -> {
                val composer = first as ComposerHandle
                val changed = second as Int
                val composerImpl = composer as ComposerHandleImpl
                // Only bits of changed are passed on: bit 0, and whether the low two bits differ
                // from 2. For example, changed = 2 passes 0 and false, while changed = 3 passes 1
                // and true.
                if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    ThemedContent.render(
                        ComposableLambdaFactory.create(780235490, composer, FeatureHomeComposeContent(fragment)),
                        composer,
                        6
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val bundle = second as Bundle
                val result = bundle.getString("modify_email_tone_result")
                // A missing or empty result leaves the previous tone-modified content untouched.
                if (!result.isNullOrEmpty()) {
                    fragment.viewModel.toneModifiedContent = result
                }
                return Unit
            }
            else -> {
                val bundle = second as Bundle
                val result = bundle.getString("key_result_template_id")
                if (!result.isNullOrEmpty()) {
                    // Result is "<templateId>:<category>"
                    val parts = result.split(":", limit = 2)
                    // With limit 2, later colons stay in the category part, so "a:b:c" splits into
                    // "a" and "b:c". A result with no colon throws at parts[1], and an unknown
                    // category name makes valueOf throw IllegalArgumentException.
                    val templateId = parts[0]
                    val category = EmailTemplateCategory.valueOf(parts[1])
                    val viewModel = fragment.viewModel
                    val template = viewModel.emailTemplateUseCase.repository.getTemplate(templateId, category)
                    // A template the repository does not find is ignored, and the view model is
                    // not refreshed.
                    if (template != null) {
                        viewModel.applyTemplate(template)
                        viewModel.refresh()
                    }
                }
                return Unit
            }
        }
    }
}
