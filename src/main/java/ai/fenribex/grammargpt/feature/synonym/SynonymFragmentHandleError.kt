/*
 * Waits 500 ms, then sets the message state back to TYPING.
 */
package ai.fenribex.grammargpt.feature.synonym

import ai.fenribex.grammargpt.core.common.model.MessageState

import kotlinx.coroutines.delay

suspend fun SynonymFragment.handleError() {
    delay(500)
    viewModel.setMessageState(MessageState.TYPING)
}
