/*
 * Keeps a synonym or antonym lookup screen's state in one StateFlow and sends one-shot results
 * through a SharedFlow. fetch picks the use case from requestType, marks loading, then on success
 * builds display items with itemBuilder and emits the result info, or on failure clears loading
 * and emits the error. loadHistory restores a saved lookup by id through the same item building.
 * onState writes the message state, which messageState republishes.
 */
package ai.fenribex.grammargpt.feature.synonym

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.ui.base.BaseViewModel
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.ItemBuilder
import unnamed.ParseResult
import unnamed.SynonymUiState
import unnamed.ViewEvent

class SynonymViewModel(
    private val loadSynonymHistoryUseCase: LoadSynonymHistoryUseCase,
    private val itemBuilder: ItemBuilder,
    private val synonymUseCase: SynonymUseCase,
    private val antonymUseCase: AntonymUseCase,
) : BaseViewModel() {
    /**
     * Read once when fetch is called, before its coroutine starts; null or any value other than
     * ANTONYM selects the synonym use case.
     */
    var requestType: WordRelationsRequestType? = null
    private val _uiState = MutableStateFlow<SynonymUiState>(SynonymUiState())
    val uiState: StateFlow<SynonymUiState> = _uiState.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are dropped; a slow collector gets one
     * buffered event before emit suspends.
     */
    private val _event = MutableSharedFlow<ViewEvent>(extraBufferCapacity = 1)
    val event: SharedFlow<ViewEvent> = _event.asSharedFlow()

    /**
     * Collects upstream only while observed, staying alive 5000 ms after the last collector
     * leaves, and shows INIT until the first value arrives.
     */
    val messageState = _uiState.map { it.state }.distinctUntilChanged().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        MessageState.INIT,
    )

    /**
     * Sets only userInput to null; items, loading and state are kept.
     */
    fun consumeUserInput() {
        _uiState.update { currentState ->
            currentState.copy(userInput = null)
        }
    }

    fun fetch(userInput: String) {
        val isAntonym = requestType == WordRelationsRequestType.ANTONYM
        viewModelScope.launch(Dispatchers.IO) {
            // Old items and input are cleared before the request, so the previous list is not
            // shown while loading.
            _uiState.update { currentState ->
                currentState.copy(isLoading = true, items = null, userInput = null)
            }

            val result = if (!isAntonym) {
                synonymUseCase(
                    SynonymUseCase.Params(
                        userInput = userInput,
                        source = source,
                    ),
                )
            } else {
                antonymUseCase(
                    AntonymUseCase.Params(
                        userInput = userInput,
                        source = source,
                    ),
                )
            }

            // On success, loading ends, the built items replace the null list and state becomes
            // SUCCESS before the info event is emitted.
            when (result) {
                is ParseResult.Success -> {
                    val items = itemBuilder.build(result.items)
                    _uiState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            items = items,
                            state = MessageState.SUCCESS,
                        )
                    }
                    _event.emit(ViewEvent.Success(result.info))
                }

                is ParseResult.Failure -> {
                    // State is left as it was and items stay null, as set before the request.
                    _uiState.update { it.copy(isLoading = false) }
                    _event.emit(ViewEvent.Failure(result.error))
                }
            }
        }
    }

    fun loadHistory(historyId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result leaves the state unchanged; isLoading is not touched on either path.
            loadSynonymHistoryUseCase(historyId)?.let {
                val synonyms = it.synonyms
                val items = itemBuilder.build(synonyms)
                _uiState.update { currentState ->
                    currentState.copy(
                        items = items,
                        userInput = it.userInput,
                        state = MessageState.SUCCESS,
                    )
                }
            }
        }
    }

    fun onState(messageState: MessageState) {
        // When isFromHistory() is true the argument is ignored, so onState(MessageState.INIT)
        // still stores SUCCESS.
        val state = if (isFromHistory()) MessageState.SUCCESS else messageState
        _uiState.update { currentState ->
            currentState.copy(state = state)
        }
    }
}
