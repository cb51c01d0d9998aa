/*
 * Handles a chosen tone by saving it through the preferences helper first and then marking it
 * selected in the option view; invoke only forwards its argument.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureSelectOptionView
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper

import unnamed.OneArgFunction

class ToneSelectedHandler(
    private val view: FeatureSelectOptionView,
) : OneArgFunction {
    fun onToneSelected(it: String) {
        WritingModificationPrepsHelper.saveTone(it)
        view.selectTone(it)
    }

    override fun invoke(arg: String) {
        onToneSelected(arg)
    }
}
