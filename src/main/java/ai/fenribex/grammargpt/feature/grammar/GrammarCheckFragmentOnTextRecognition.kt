/*
 * Puts recognized text into the result view and sets the message state to typing; null or empty
 * text changes nothing.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.common.model.MessageState

private fun GrammarCheckFragment.onTextRecognition(s: String?) {
    if (s.isNullOrEmpty()) {
        return
    }
    // Without a result view, neither the text nor the state changes.
    getOrCreateResultView()?.apply {
        showText(s)
        refresh()
        this@onTextRecognition.messageState = MessageState.TYPING
        updateActionButton(this@onTextRecognition.messageState)
    }
}
