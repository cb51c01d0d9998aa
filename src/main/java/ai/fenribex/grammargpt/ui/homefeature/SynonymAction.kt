/*
 * Sends a synonym request for the current input and tracks it as a word-relations feature action.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.EventTracker

private class SynonymAction(
    private val binding: FragmentFeatureHomeTest4Binding,
    private val test: FeatureHomeFragmentTest04
) : Function0<Unit> {
    override fun invoke() {
        // With empty input, no request is sent and no event is tracked.
        if (binding.featureInput.input.isEmpty()) {
            return
        }
        val endpoint = Endpoint.SYNONYM
        test.viewModel.request(binding.featureInput.input, endpoint = endpoint)
        // Tracking runs only after the request has been issued, and it uses the endpoint's key.
        EventTracker.trackFeatureAction(endpoint.key, PageScreen.WORD_RELATIONS)
    }
}
