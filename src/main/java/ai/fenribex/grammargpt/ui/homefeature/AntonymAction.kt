/*
 * Click handler that sends the non-empty main input to the view model as an antonym request, then
 * logs a word-relation event keyed by that same endpoint. Empty input returns before any request
 * or logging.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen

import unnamed.EventTracker

internal class AntonymAction(
    private val binding: FragmentFeatureHomeTest5Binding,
    private val test: FeatureHomeFragmentTest05
) : () -> Unit {
    override fun invoke() {
        val input = binding.featureInput.getInput()
        if (input.isEmpty()) {
            return
        }
        val model = test.viewModel
        val endpoint = Endpoint.ANTONYM
        model.request(input, endpoint = endpoint)
        EventTracker.logWordRelation(endpoint.getKey(), PageScreen.WORD_RELATIONS)
    }
}
