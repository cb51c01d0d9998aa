/*
 * Runs dictionary lookups and history reloads on the IO dispatcher and turns each result into
 * display items through the span builder. It publishes those items as UI state. A lookup first
 * clears the items and word and sets loading. On success it stores the built items and emits a
 * success event; on failure it clears loading and emits an error event. A history reload skips the
 * loading flag and sets both the items and the saved word. exampleColor is read when the builder
 * is called, so it must be set before a request to take effect.
 */
package ai.fenribex.grammargpt.feature.dictionary

import ai.fenribex.grammargpt.core.ui.base.BaseViewModel
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.DictionaryEvent
import unnamed.DictionaryEntry
import unnamed.LookupParams
import unnamed.TextSpanBuilder
import unnamed.DictionaryUiState
import ai.fenribex.grammargpt.domain.model.Result as ParseResult

class DictionaryViewModel(
    private val loadDictionaryHistoryUseCase: LoadDictionaryHistoryUseCase,
    private val itemBuilder: TextSpanBuilder,
    private val dictionaryUseCase: DictionaryUseCase
) : BaseViewModel() {

    var userInput: String? = null
    var exampleColor: Int = Color.BLACK

    // UiData
    private val _uiState = MutableStateFlow(DictionaryUiState())
    val uiState: StateFlow<DictionaryUiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so events emitted while nothing collects are lost; the one extra buffer
     * slot lets emit return without waiting for a slow collector.
     */
    private val _event = MutableSharedFlow<DictionaryEvent>(extraBufferCapacity = 1)
    val event: SharedFlow<DictionaryEvent> = _event.asSharedFlow()

    fun dictionaryRequest(input: String) {
        // Set before the coroutine starts, so it holds the latest input even when the lookup
        // fails.
        userInput = input
        viewModelScope.launch(Dispatchers.IO) {
            // The word is cleared here and not set again on success; only loadHistory fills it.
            _uiState.update { it.copy(isLoading = true, items = null, word = null) }

            val csResult = dictionaryUseCase.invoke(
                LookupParams(input, source)
            )

            when (csResult) {
                is ParseResult.Success -> {
                    val items = itemBuilder.buildSpannedEntries(
                        input,
                        csResult.value as DictionaryEntry?,
                        true,
                        exampleColor
                    )
                    _uiState.update { it.copy(isLoading = false, items = items) }
                    _event.emit(DictionaryEvent.Success(input))
                }

                is ParseResult.Failure -> {
                    _uiState.update { it.copy(isLoading = false) }
                    _event.emit(DictionaryEvent.Error(csResult.error))
                }

                // A null result leaves the state as set above, with isLoading still true, and
                // emits no event.
                null -> Unit
            }
        }
    }

    fun loadHistory(historyId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing history record ends the coroutine without changing the state.
            val history = loadDictionaryHistoryUseCase.invoke(historyId) ?: return@launch

            val items = itemBuilder.buildSpannedEntries(history.userInput, history.dictionary, true, exampleColor)
            _uiState.update { it.copy(items = items, word = history.userInput) }
        }
    }
}
