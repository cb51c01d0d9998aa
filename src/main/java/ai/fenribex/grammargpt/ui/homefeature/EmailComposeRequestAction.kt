/*
 * Builds an email request from the receiver input, the content input and the view model's tone,
 * and sends it through the view model. It then logs an email-compose tracking event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.models.EmailPart
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.FeatureEventTracker
import unnamed.ZeroArgFunction

class EmailComposeRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val test: FeatureHomeFragmentTest03,
) : ZeroArgFunction {
    override fun invoke() {
        // Empty content stops everything, so no request is sent and no event is logged; an empty
        // receiver does not stop it.
        if (binding.contentEmailInput.getInput().isEmpty()) {
            return
        }

        val part = EmailPart(
            binding.receiverEmailInput.getInput(),
            binding.contentEmailInput.getInput(),
            test.viewModel.tone
        )
        // The tracking call after this takes receiver, content and tone from the view model's
        // fields, not from the inputs read above.
        test.viewModel.request(part = part)

        // tracking
        FeatureEventTracker.trackEmailCompose(
            test.viewModel.receiverEmail,
            test.viewModel.contentEmail,
            test.viewModel.tone,
            PageScreen.EMAIL
        )
    }
}
