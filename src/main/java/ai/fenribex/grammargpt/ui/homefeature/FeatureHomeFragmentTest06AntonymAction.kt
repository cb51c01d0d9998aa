/*
 * Handles the antonym action: it reads the feature input and, if it holds text, asks the view
 * model for that text with the antonym endpoint, then records a word-relation tracking event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.ActionTracker
import unnamed.UnitResult
import unnamed.ZeroArgFunction

class FeatureHomeFragmentTest06AntonymAction(
    private val binding: FragmentFeatureHomeTest6Binding,
    private val fragment: FeatureHomeFragmentTest06
) : ZeroArgFunction<UnitResult> {

    override fun invoke(): UnitResult {
        val input = binding.featureInput.getInput()
        // Empty input returns here, so no request and no tracking event happen.
        if (input.isEmpty()) return UnitResult

        fragment.viewModel.request(input = input, endpoint = Endpoint.ANTONYM)
        ActionTracker.trackWordRelation(
            Endpoint.ANTONYM.key,
            PageScreen.WORD_RELATIONS
        )
        return UnitResult
    }
}
