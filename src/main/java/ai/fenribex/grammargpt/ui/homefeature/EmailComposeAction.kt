package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.models.EmailPart
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker

/**
 * EmailComposeAction
 *
 * Handles requests for email composition.
 * Gathers the email-related information from the UI and sends it to the ViewModel.
 *
 * @param binding The ViewBinding containing access to UI components
 * @param fragment Reference to the fragment implementing the home feature
 */
class EmailComposeAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val fragment: FeatureHomeFragmentTest03
) : () -> Unit {
    override fun invoke() {
        // The log below reads receiver and content from the view model, not from the inputs just
        // placed in EmailPart.
        binding.contentEmailInput.getInput().apply {
            // Only the content is checked; an empty receiver still produces a request, and this
            // return leaves invoke itself.
            if (isEmpty()) return

            // Create an EmailPart object with all required email components
            EmailPart(
                receiverEmail = binding.receiverEmailInput.getInput(),
                contentEmail = binding.contentEmailInput.getInput(),
                tone = fragment.viewModel.tone
            ).apply {
                // Send email parts to ViewModel for processing
                fragment.viewModel.request(part = this)
                // Log tracking information for analytics
                ActionTracker.logEmailCompose(
                    receiver = fragment.viewModel.receiverEmail,
                    content = fragment.viewModel.contentEmail,
                    tone = fragment.viewModel.tone,
                    pageScreen = PageScreen.EMAIL
                )
            }
        }
    }
}
