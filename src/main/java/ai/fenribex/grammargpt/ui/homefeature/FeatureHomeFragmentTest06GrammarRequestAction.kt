/*
 * Sends the feature input's text as a request through the test fragment's view model and records a
 * request event for the GRAMMAR screen.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

private class FeatureHomeFragmentTest06GrammarRequestAction(
    private val binding: FragmentFeatureHomeTest6Binding,
    private val test: FeatureHomeFragmentTest06
) : () -> Unit {

    override fun invoke() {
        val textInput = binding.featureInput.input
        // Empty input returns early, so no request is sent and no event is tracked.
        if (textInput.isEmpty()) {
            return
        }
        test.viewModel.request(textInput)
        EventTracker.trackRequest(PageScreen.GRAMMAR)
    }
}
