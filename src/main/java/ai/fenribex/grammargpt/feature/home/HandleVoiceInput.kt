/*
 * Appends incoming text to the view model's current text and shows it with the prefix in the input
 * view. The fragment is asked to act when the result is over the character limit.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding

suspend fun handleVoiceInput(
    fragment: FeatureHomeFragment,
    binding: FragmentFeatureHomeBinding,
    input: String,
    clearInput: Boolean
) {
    if (fragment.interruptedByAction) return
    val viewModel = fragment.viewModel
    val inputView = binding.featureInput
    val fullContent = viewModel.currentText() + input
    // With prefix "Hi " and current text "ab", the input "c" gives "Hi abc", and its length 6 is
    // compared to limitedCharacter.
    val text = buildString {
        append(viewModel.prefixText.orEmpty())
        append(fullContent)
    }
    inputView.setContentChunked(text)
    inputView.moveCursorToEnd()
    viewModel.defaultInput = text
    if (!fragment.interruptedByAction && text.length > inputView.limitedCharacter) {
        fragment.handleActionRequest(text.length)
    }
    if (clearInput) {
        fragment.scheduleScroll()
        // Unlike defaultInput, baseText leaves out prefixText.
        viewModel.baseText = viewModel.currentText() + input
    }
}
