/*
 * Marks the message state as succeeded and updates the action button to match it.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.common.model.MessageState

fun GrammarCheckFragment.displayGrammarResult() {
    messageState = MessageState.SUCCESS
    updateActionButton(messageState)
}
