package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker

/**
 * SynonymRequestAction
 *
 * Handles requests for finding synonyms (words with similar meanings).
 * Skips empty input and otherwise sends the request to the ViewModel.
 *
 * @param binding The ViewBinding containing access to UI components
 * @param fragment Reference to the fragment implementing the home feature
 */
class SynonymRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val fragment: FeatureHomeFragmentTest03
) : () -> Unit {
    override fun invoke() {
        // The input is read twice, once here and once for the request; an empty first read returns
        // before any request or log.
        if (binding.featureInput.getInput().isEmpty()) return
        fragment.viewModel.request(binding.featureInput.getInput(), endpoint = Endpoint.SYNONYM)
        // Log tracking information for analytics
        ActionTracker.logWordRelation(Endpoint.SYNONYM.key, pageScreen = PageScreen.WORD_RELATIONS)
    }
}
