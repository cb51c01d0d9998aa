/*
 * Click handler that sends non-empty main input to the view model as a synonym request, then logs
 * a word-relation event keyed by that endpoint.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class FeatureHomeFragmentTest05SynonymAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        // The input is read here for the check and read again below for the request.
        if (binding.featureInput.getInput().isEmpty()) {
            return
        }
        val model = test.viewModel
        val input = binding.featureInput.getInput()
        val endpoint = Endpoint.SYNONYM
        model.request(input, endpoint = endpoint)
        EventTracker.logWordRelation(endpoint.getKey(), PageScreen.WORD_RELATIONS)
    }
}
