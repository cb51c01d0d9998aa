/*
 * Appends incoming text to the grammar result view and, when asked, to the view model's input,
 * then calls the grammar action once the combined text is longer than the plan's limit.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.common.model.MessageState
import unnamed.AppUtilities

internal suspend fun GrammarCheckFragment.appendVoiceText(inputText: String?, addToInput: Boolean) {
    // Each of these guards ends the call before the view is touched: a finished check, null or
    // empty text, or an interrupting action.
    if (messageState == MessageState.SUCCESS) return
    if (inputText.isNullOrEmpty()) return
    if (interruptedByAction) return

    val viewModel = grammarViewModel
    val targetView = getOrCreateResultView() ?: return

    val newText = viewModel.text + inputText
    targetView.setText(newText)
    targetView.refresh()

    if (addToInput) {
        val appendData = viewModel.text + inputText
        viewModel.input = appendData
    }
    val limit = AppUtilities.getGrammarLimit(isPremium)
    // For example, with a limit of 500 and a combined length of 512, onGrammarAction receives 512.
    if (newText.length > limit) {
        onGrammarAction(newText.length)
    }
}
