/*
 * Shows the feature-select popup under the select button, marks the button as selected, sets the
 * showing flag, and registers ClosePopupAction to undo both when the popup is dismissed.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding

import android.content.Context

private class ShowSelectFeaturePopupAction(
    private val test: FeatureHomeFragmentTest04,
    private val binding: FragmentFeatureHomeTest4Binding,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // If the popup has not been created yet, none of these steps run.
        test.popupWindowSelectOptionFeature?.apply {
            showAt(binding.btnSelectFeature)
            FeatureHomeFragmentTest04.selectingForButton(binding, context, true)
            test.isPopupFeatureSelectShowing = true
            setOnDismissListener(
                ClosePopupAction(test, binding, context)
            )
        }
    }
}
