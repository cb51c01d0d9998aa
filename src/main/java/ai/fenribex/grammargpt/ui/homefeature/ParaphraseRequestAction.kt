/*
 * Sends the feature input's text for a paraphrase, together with the tone and length read from the
 * option view, and records the tone for the PARAPHRASE screen.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

private class ParaphraseRequestAction(
    private val binding: FragmentFeatureHomeTest6Binding,
    private val test: FeatureHomeFragmentTest06
) : () -> Unit {

    override fun invoke() {
        val textInput = binding.featureInput.input
        // Empty input returns early, so the option view is not read, no request is sent and
        // nothing is tracked.
        if (textInput.isEmpty()) {
            return
        }
        // The pair destructures as (tone, length), and the same tone goes to both the request and
        // the tracking call.
        val (tone, length) = binding.toneLengthOptionView.getToneLengthPair()
        test.viewModel.simpleParaphrase(textInput, tone, length)
        EventTracker.trackParaphrase(tone, PageScreen.PARAPHRASE)
    }
}
