/*
 * Holds synonym and antonym screen state and runs lookups on Dispatchers.IO. fetch picks the
 * antonym or synonym use case by requestType, writes the loading state and the result into
 * stateFlow, and emits a one-shot effect carrying usage or an error. loadHistory fills the same
 * state from a stored entry. Screens read uiState for the full state, sharedState for the message
 * state alone, and eventFlow for effects.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.feature.synonym.WordRelationsRequestType
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SynonymViewModel(
    private val loadSynonymHistoryUseCase: LoadSynonymHistoryUseCase,
    private val itemBuilder: ItemMapper,
    private val synonymUseCase: SynonymUseCase,
    private val antonymUseCase: AntonymUseCase
) : BaseViewModel() {

    val stateFlow =
        MutableStateFlow(
            value = SynonymUiState(
                isLoading = false,
                items = null,
                userInput = null,
                messageState = MessageState.INIT
            )
        )

    val uiState: StateFlow<SynonymUiState> = stateFlow.asStateFlow()

    /**
     * A buffer of 1 lets emit return without waiting for a slow collector; with no collectors an
     * effect is dropped, since there is no replay.
     */
    private val eventChannel: MutableSharedFlow<UiEffect> = MutableSharedFlow(extraBufferCapacity = 1)
    val eventFlow: SharedFlow<UiEffect> = eventChannel.asSharedFlow()

    /**
     * Emits only when messageState actually changes, and keeps collecting upstream for 5 seconds
     * after the last subscriber leaves, so a quick resubscribe does not restart it.
     */
    val sharedState: StateFlow<MessageState> = stateFlow.map { it.messageState }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), MessageState.INIT)

    var requestType: WordRelationsRequestType? = null

    /** The last text sent; voice input clears it. */
    var lastInput: String? = null

    fun fetch(userInput: String) {
        lastInput = userInput
        // requestType is read when fetch is called, not when the coroutine runs; any value other
        // than ANTONYM, null included, selects the synonym use case.
        val isAntonym = requestType == WordRelationsRequestType.ANTONYM
        viewModelScope.launch(Dispatchers.IO) {
            // Items and userInput are cleared so the previous result is not shown while loading.
            stateFlow.update { it.copy(isLoading = true, items = null, userInput = null) }
            val params = WordParams(userInput, source)
            when (val result = if (isAntonym) antonymUseCase(params) else synonymUseCase(params)) {
                is PageSuccess -> {
                    @Suppress("UNCHECKED_CAST")
                    val items = itemBuilder.toItemWrappers(result.value as List<SynonymData>)
                    // The usage is emitted as a ResultEffect only after the state already holds
                    // the new items and SUCCESS.
                    stateFlow.update { it.copy(isLoading = false, items = items, messageState = MessageState.SUCCESS) }
                    eventChannel.emit(ResultEffect(result.usage))
                }
                is Failure2 -> {
                    // On failure the items stay null from the loading step and messageState is
                    // left as it was; the error reaches the screen only as an effect.
                    stateFlow.update { it.copy(isLoading = false) }
                    eventChannel.emit(ErrorEffect(result.error))
                }
                null -> Unit
            }
        }
    }

    fun loadHistory(historyId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null entry leaves the state untouched, and isLoading is not changed on this path.
            loadSynonymHistoryUseCase(historyId)?.let { entry ->
                val items = itemBuilder.toItemWrappers(entry.synonyms)
                stateFlow.update { it.copy(items = items, userInput = entry.userInput, messageState = MessageState.SUCCESS) }
            }
        }
    }

    fun setMessageState(messageState: MessageState) {
        // While isFromHistory is set, every requested state is stored as SUCCESS.
        val state = if (isFromHistory) MessageState.SUCCESS else messageState
        var value: SynonymUiState
        // Retries until the update is applied without a concurrent change in between.
        do {
            value = stateFlow.value
        } while (!stateFlow.compareAndSet(value, value.copy(messageState = state)))
    }
}
