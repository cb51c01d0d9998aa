/*
 * Requests synonyms for the typed input from the fragment's view model and records a word-relation
 * event; an empty input does neither, and each call returns UnitResult.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker
import unnamed.UnitResult
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest06SynonymAction(
    private val binding: FragmentFeatureHomeTest6Binding,
    private val fragment: FeatureHomeFragmentTest06
) : ZeroArgFunction<UnitResult> {

    override fun invoke(): UnitResult {
        if (binding.featureInput.getInput().isEmpty()) return UnitResult
        
        fragment.viewModel.request(input = binding.featureInput.getInput(), endpoint = Endpoint.SYNONYM)
        // The event uses the same endpoint's key as the request, so the tracked relation matches
        // the relation asked for.
        ActionTracker.trackWordRelation(
            Endpoint.SYNONYM.key,
            PageScreen.WORD_RELATIONS
        )
        return UnitResult
    }
}
