/*
 * Click handler for email composition. It requires non-empty content and bundles receiver, content
 * and the view model's tone into an EmailPart. It then sends the EmailPart as a request and logs
 * an email-compose event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.models.EmailPart
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class FeatureHomeFragmentTest05EmailComposeAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        // Only the content is checked, so an empty receiver still goes into the request.
        if (binding.contentEmailInput.getInput().isEmpty()) {
            return
        }
        val part = EmailPart(
            binding.receiverEmailInput.getInput(),
            binding.contentEmailInput.getInput(),
            test.viewModel.getTone()
        )
        test.viewModel.request(emailPart = part)
        EventTracker.logEmailCompose(
            test.viewModel.getReceiverEmail(),
            test.viewModel.getContentEmail(),
            test.viewModel.getTone(),
            PageScreen.EMAIL
        )
    }
}
