/*
 * Closes the feature-select popup state in two stages: the select button's selected look is turned
 * off at once, and the popup flag is reset later through ResetPopupFlagAction.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import ai.fenribex.grammargpt.ext.runAfterDelay

import android.content.Context

private class ClosePopupAction(
    private val test: FeatureHomeFragmentTest04,
    private val binding: FragmentFeatureHomeTest4Binding,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        FeatureHomeFragmentTest04.selectingForButton(binding, context, false)
        // For 300 ms after dismissal, isPopupFeatureSelectShowing stays true, so any check of that
        // flag during this window still sees the popup as showing.
        runAfterDelay(
            test, 300L,
            ResetPopupFlagAction(test)
        )
    }
}
