/*
 * Sends a simple paraphrase request with the tone and style taken from the writing preferences,
 * and then records the chosen tone for analytics.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper

import android.content.Context

import unnamed.EventTracker

private class FeatureHomeFragmentTest04SimpleParaphraseAction(
    private val binding: FragmentFeatureHomeTest4Binding,
    private val context: Context,
    private val test: FeatureHomeFragmentTest04
) : Function0<Unit> {
    override fun invoke() {
        val input = binding.featureInput.input
        // Empty input stops here, so no request is sent and no event is tracked.
        if (input.isEmpty()) return
        // Tone and style are read again on every invocation, so preference changes made between
        // taps take effect on the next request.
        val tone = WritingModificationPrepsHelper.tone(context)
        val style = WritingModificationPrepsHelper.style(context)
        test.viewModel.simpleParaphrase(input, tone, style)
        EventTracker.trackParaphraseTone(tone, PageScreen.PARAPHRASE)
    }
}
