/*
 * Handles a chosen tone string by saving it through WritingModificationPrepsHelper and then
 * passing it to the option view's selectTone.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.ToneLengthOptionView
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper

private class FeatureHomeFragmentTest06ToneSelectedHandler(
    private val view: ToneLengthOptionView
) : (String) -> Unit {

    override fun invoke(it: String) {
        onToneSelected(it)
    }

    /**
     * Saves the value first and then updates the view, with no check or change to the string in
     * between.
     */
    private fun onToneSelected(tone: String) {
        WritingModificationPrepsHelper.saveTone(tone)
        view.selectTone(tone)
    }
}
