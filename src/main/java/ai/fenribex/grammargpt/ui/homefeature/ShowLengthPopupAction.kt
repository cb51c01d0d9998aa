/*
 * Shows the length popup anchored at the length view, passing the stored index; if the fragment's
 * popup is null, nothing happens.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.ToneLengthOptionView

private class ShowLengthPopupAction(
    private val test: FeatureHomeFragmentTest06,
    private val view: ToneLengthOptionView,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        test.popupParaphraseSelectLength?.showAtAnchor(view.getLengthView(), index)
    }
}
