/*
 * Copies the view model's user input into the input view, using an empty string for null, then
 * refreshes its input, action and counter states and scrolls to the bottom.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2

class SetUserInputAction(
    private val inputView: FeatureInputViewV2,
    private val test: FeatureHomeFragmentTest01
) : () -> Unit {
    override fun invoke() {
        inputView.setContent(test.viewModel.userInput.orEmpty())
        inputView.updateInputState()
        inputView.updateActionState()
        inputView.updateCounterState()
        test.fullScrollToBottom()
    }
}
