/*
 * Runs a dictionary lookup for typed input and reports it two ways: uiState holds the lasting
 * screen state (loading flag, entry, error), while effect carries one-off success or error
 * signals. Each call to dictionaryRequest resets the state to loading and calls the use case with
 * the input and usageContext. It then writes the outcome into the state and emits the matching
 * effect.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary

import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import unnamed.DictionaryEntry
import unnamed.DictionaryKeyboardUiState
import unnamed.KeyboardBaseViewModel
import unnamed.LookupParams

class DictionaryKeyboardViewModel(
    private val dictionaryUseCase: DictionaryUseCase
) : KeyboardBaseViewModel() {

    private val _uiState = MutableStateFlow(DictionaryKeyboardUiState())
    val uiState: StateFlow<DictionaryKeyboardUiState> = _uiState.asStateFlow()

    /**
     * With no replay and one extra buffer slot, emit does not suspend for a single pending effect,
     * and an effect sent while nothing is collecting is lost rather than kept for later.
     */
    private val _event = MutableSharedFlow<KeyboardEffect>(extraBufferCapacity = 1)
    val effect: SharedFlow<KeyboardEffect> = _event.asSharedFlow()

    fun dictionaryRequest(input: String) {
        launchJob {
            // Start from a fresh loading state, dropping any previous result or error
            _uiState.update { DictionaryKeyboardUiState(isLoading = true) }

            when (val result = dictionaryUseCase(LookupParams(input, usageContext))) {
                is Result.Success<*> -> {
                    // The Success value is cast to a nullable DictionaryEntry, so a null value
                    // leaves result empty; error stays null because the state was rebuilt fresh
                    // above.
                    _uiState.update { it.copy(isLoading = false, result = result.value as DictionaryEntry?) }
                    // The state is updated before the effect is emitted, so a collector reacting
                    // to Success already sees the new entry in uiState.
                    _event.emit(KeyboardEffect.Success(input))
                }

                else -> {
                    // When isStopped is true, the error only clears the loading flag. No
                    // message is stored and no event is emitted.
                    if (isStopped) {
                        _uiState.update { it.copy(isLoading = false) }
                    } else {
                        val error = (result as Result.Failure).error
                        // The error is stored in the state and sent as an effect, so it stays on
                        // screen after the one-off signal has been handled.
                        _uiState.update { it.copy(isLoading = false, error = error) }
                        _event.emit(KeyboardEffect.Error(error))
                    }
                }
            }
        }
    }
}
