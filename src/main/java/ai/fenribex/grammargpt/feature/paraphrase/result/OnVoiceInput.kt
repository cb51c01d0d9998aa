/*
 * Adds recognized voice text to the paraphrase input unless a result is shown, the text is empty,
 * or the input was already interrupted. The combined text always goes to the bottom bar, and
 * passing the premium-dependent limit triggers the interruption.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.common.model.MessageState
import unnamed.AppUtilities

private suspend fun RephraseFragment.onVoiceInput(text: String?, append: Boolean) {
    if (messageState == MessageState.SUCCESS) return
    if (text.isNullOrEmpty()) return

    if (wasInterrupted) {
        return
    }
    val newInputText = viewModel.inputText.plus(text)
    bottomActionBar?.sendText(newInputText)
    val maxLength = AppUtilities.getRephraseLimit(isPremium())
    if (!wasInterrupted && newInputText.length > maxLength) {
        onInterruptedByAction(newInputText.length)
    }
    // Only the bar gets the text when append is false: with input "Hi " and text "there", the bar
    // shows "Hi there" while the view model keeps "Hi ".
    if (append) {
        viewModel.inputText = viewModel.inputText.plus(text)
    }
}
