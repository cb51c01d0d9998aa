/*
 * Handles a chosen length string by saving it through WritingModificationPrepsHelper and then
 * passing it to the option view's selectLength.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.ToneLengthOptionView
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper

private class FeatureHomeFragmentTest06LengthSelectedHandler(
    private val view: ToneLengthOptionView
) : (String) -> Unit {

    override fun invoke(it: String) {
        onLengthSelected(it)
    }

    /**
     * Saves the value first and then updates the view, with no check or change to the string in
     * between.
     */
    private fun onLengthSelected(length: String) {
        WritingModificationPrepsHelper.saveLength(length)
        view.selectLength(length)
    }
}
