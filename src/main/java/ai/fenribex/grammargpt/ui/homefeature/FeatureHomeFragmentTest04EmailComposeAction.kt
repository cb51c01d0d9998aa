/*
 * Builds an email request from the receiver and content fields and the view model's tone, sends
 * it, then reports the send.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import ai.fenribex.grammargpt.models.EmailPart
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class FeatureHomeFragmentTest04EmailComposeAction(
    private val binding: FragmentFeatureHomeTest4Binding,
    private val test: FeatureHomeFragmentTest04
) : () -> Unit {
    override fun invoke() {
        // Only content is required; an empty receiver is still sent.
        if (binding.contentEmailInput.getInput().isEmpty()) return
        val part = EmailPart(
            binding.receiverEmailInput.getInput(),
            binding.contentEmailInput.getInput(),
            test.viewModel.tone
        )
        test.viewModel.request(emailPart = part)
        // The event takes its values from the view model rather than from the fields.
        EventTracker.trackEmailSend(
            test.viewModel.receiverEmail,
            test.viewModel.contentEmail,
            test.viewModel.tone,
            PageScreen.EMAIL
        )
    }
}
