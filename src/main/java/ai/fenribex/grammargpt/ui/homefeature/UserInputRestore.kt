/*
 * Puts the view model's user input back into the input view, using an empty string when it is
 * null, then resets the view's state, updates its layout and buttons, and scrolls the fragment
 * fully down.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

internal class UserInputRestore(
    private val view: FeatureInputViewV2,
    private val fr: FeatureHomeFragmentV2
) : () -> Unit {
    override fun invoke() {
        view.setContent(fr.viewModel.userInput ?: "")
        view.resetState()
        view.updateLayout()
        view.updateButtons()
        fr.fullScrollToBottom()
    }
}
