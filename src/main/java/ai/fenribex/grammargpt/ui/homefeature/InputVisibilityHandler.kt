/*
 * Reacts to the input showing or hiding by swapping the select-feature button against the bottom
 * navigation.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest4Binding
import android.view.View
import unnamed.InputVisibilityListener

/** Hides the feature selector and the bottom navigation while the input is shown. */
class InputVisibilityHandler(
    private val binding: FragmentFeatureHomeTest4Binding,
    private val test: FeatureHomeFragmentTest04
) : InputVisibilityListener {

    override fun onInputVisibilityChanged(isVisible: Boolean) {
        binding.btnSelectFeature.visibility = if (!isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            test.onHideBottomNavigation()
            // Wrap content is updated only on show, after the bottom navigation is hidden; hiding
            // just restores the navigation.
            test.updateInputWrapContent()
        } else {
            test.onShowBottomNavigation()
        }
    }
}
