/*
 * Shows the tone popup anchored at the tone view, passing the stored index; if the fragment's
 * popup is null, nothing happens.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.ToneLengthOptionView

private class ShowTonePopupAction(
    private val test: FeatureHomeFragmentTest06,
    private val view: ToneLengthOptionView,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        test.popupParaphraseSelectTone?.showAtAnchor(view.getToneView(), index)
    }
}
