/*
 * Builds an email request from the receiver and content fields plus the view model's current tone,
 * sends it through the view model, and reports an email tracking event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.models.EmailPart
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.ActionTracker
import unnamed.ZeroArgFunction

class EmailComposeLambda(private val binding: FragmentFeatureHomeTest2Binding, private val test: FeatureHomeFragmentTest02) : ZeroArgFunction<Unit> {
    override fun invoke() {
        // Only the content field is required, so an empty receiver still produces a request.
        if (binding.contentEmailInput.input.isEmpty()) return
        val emailData = EmailPart(
            receiver = binding.receiverEmailInput.input,
            content = binding.contentEmailInput.input,
            tone = test.viewModel.tone
        )
        test.viewModel.request(emailPart = emailData)
        // The tracked receiver, content and tone are read from the view model's fields, not from
        // the input views.
        ActionTracker.trackEmail(
            test.viewModel.receiverEmail,
            test.viewModel.contentEmail,
            test.viewModel.tone,
            PageScreen.EMAIL
        )
    }
}
