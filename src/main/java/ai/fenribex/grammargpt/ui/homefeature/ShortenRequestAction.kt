/*
 * Callback that sends the current input to the view model as a shorten request. The request
 * carries the model's stored tone and length level, and a modify event is then logged.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ExpandShortenPart
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

internal class ShortenRequestAction(
    private val binding: FragmentFeatureHomeTest2Binding,
    private val test: FeatureHomeFragmentTest02,
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.input
        // With empty input, no request is sent and nothing is tracked.
        if (input.isEmpty()) return
        val length = test.viewModel.modifyLevel
        val tone = test.viewModel.modifyTone
        test.viewModel.request(
            modifyPart = ExpandShortenPart(input, tone, length),
            feature = Endpoint.SHORTEN
        )
        EventTracker.trackModify(test.viewModel.modifyTone, PageScreen.MODIFY)
    }
}
