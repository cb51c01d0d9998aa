package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest3Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker

/**
 * AntonymRequestAction
 *
 * Handles requests for finding antonyms (words with opposite meanings).
 * Skips empty input and otherwise sends the request to the ViewModel.
 *
 * @param binding The ViewBinding containing access to UI components
 * @param fragment Reference to the fragment implementing the home feature
 */
class AntonymRequestAction(
    private val binding: FragmentFeatureHomeTest3Binding,
    private val fragment: FeatureHomeFragmentTest03
) : () -> Unit {
    override fun invoke() {
        binding.featureInput.getInput().apply {
            // apply's lambda is inline, so this return leaves invoke itself; empty input sends no
            // request and logs nothing.
            if (isEmpty()) return
            // The endpoint is passed explicitly, unlike the dictionary action, which passes none.
            fragment.viewModel.request(this, endpoint = Endpoint.ANTONYM)
            // Log tracking information for analytics
            ActionTracker.logWordRelation(Endpoint.ANTONYM.key, pageScreen = PageScreen.WORD_RELATIONS)
        }
    }
}
