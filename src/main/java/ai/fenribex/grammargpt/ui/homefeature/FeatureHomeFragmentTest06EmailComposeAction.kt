/*
 * Handles the email compose action: it builds an EmailPart from the receiver and content inputs
 * plus the view model's current tone, sends it as a request, then reports the compose event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.models.EmailPart
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker
import unnamed.UnitResult
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest06EmailComposeAction(
    private val binding: FragmentFeatureHomeTest6Binding,
    private val fragment: FeatureHomeFragmentTest06
) : ZeroArgFunction<UnitResult> {

    override fun invoke(): UnitResult {
        val contentInput = binding.contentEmailInput.getInput()
        // Only the content field is checked, so an empty receiver still goes through.
        if (contentInput.isEmpty()) return UnitResult
        
        val emailPart = EmailPart(
            receiverEmail = binding.receiverEmailInput.getInput(),
            contentEmail = binding.contentEmailInput.getInput(),
            toneStyle = fragment.viewModel.tone
        )
        
        fragment.viewModel.request(emailPart = emailPart)

        // The tracked receiver, content and tone come from the view model's fields, not from the
        // inputs just read.
        ActionTracker.trackEmailCompose(
            fragment.viewModel.receiverEmail,
            fragment.viewModel.contentEmail,
            fragment.viewModel.tone,
            PageScreen.EMAIL
        )
        return UnitResult
    }
}
