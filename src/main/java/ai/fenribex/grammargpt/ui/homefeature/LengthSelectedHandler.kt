/*
 * Handles a chosen length by saving it through the preferences helper first and then marking it
 * selected in the option view; invoke only forwards its argument.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureSelectOptionView
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper

import unnamed.OneArgFunction

class LengthSelectedHandler(
    private val view: FeatureSelectOptionView,
) : OneArgFunction {
    fun onLengthSelected(it: String) {
        WritingModificationPrepsHelper.saveLength(it)
        view.selectLength(it)
    }

    override fun invoke(arg: String) {
        onLengthSelected(arg)
    }
}
