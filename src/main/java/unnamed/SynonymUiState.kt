/*
 * Immutable state holding a loading flag, nullable synonym items and user input, and a message
 * state.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState

data class SynonymUiState(
    val isLoading: Boolean,
    val items: List<SynonymItem>?,
    val userInput: String?,
    val messageState: MessageState
)
