package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary

import ai.fenribex.grammargpt.core.ui.base.BaseKeyboardViewModel
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import unnamed.DictionaryEvent
import unnamed.DictionaryUiState
import unnamed.ParseResult

class DictionaryKeyboardViewModel(
    private val dictionaryUseCase: DictionaryUseCase
) : BaseKeyboardViewModel() {

    private val _uiState = MutableStateFlow(DictionaryUiState())
    val uiState: StateFlow<DictionaryUiState> = _uiState.asStateFlow()

    /**
     * One spare buffer slot lets emit() return without suspending when a collector is slow. Events
     * are not replayed, so a collector that subscribes after an emit never sees it.
     */
    private val _event = MutableSharedFlow<DictionaryEvent>(extraBufferCapacity = 1)
    val event: SharedFlow<DictionaryEvent> = _event.asSharedFlow()

    fun dictionaryRequest(input: String) {
        launchFetch {
            // Start from a fresh loading state, dropping any previous result or error
            _uiState.update { DictionaryUiState(isLoading = true) }

            when (val result = dictionaryUseCase(DictionaryUseCase.Params(input, getSource()))) {
                is ParseResult.Success -> {
                    _uiState.update { it.copy(isLoading = false, result = result.data) }
                    _event.emit(DictionaryEvent.Success(result.payload))
                }

                is ParseResult.Error -> {
                    // When isFetchCancelled() is true, the error only clears the loading flag. No
                    // message is stored and no event is emitted.
                    if (isFetchCancelled()) {
                        _uiState.update { it.copy(isLoading = false) }
                    } else {
                        _uiState.update { it.copy(isLoading = false, error = result.message) }
                        _event.emit(DictionaryEvent.Error(result.message))
                    }
                }
            }
        }
    }
}
