/*
 * Runs expand or shorten rewriting requests and restores earlier results from history, showing
 * them through a state flow and one-off events. genPhrase picks the use case from
 * expandShortenType and clears the previous output. It then writes the outcome into uiState and
 * emits a Success or Error event. loadHistory fetches a stored entry by id and fills both uiState
 * and contentInput. Both run on the IO dispatcher inside viewModelScope, so their work is
 * cancelled when the view model is cleared.
 */
package ai.fenribex.grammargpt.feature.expandshorten

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseViewModel
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ai.fenribex.grammargpt.domain.model.Result
import unnamed.ExpandShortenInput
import unnamed.GetHistoryByIdUseCase
import unnamed.RewriteParams
import unnamed.UiEvent
import unnamed.UiState

class ExpandShortenViewModel(
    private val getHistoryByIdUseCase: GetHistoryByIdUseCase,
    private val expandUseCase: ExpandUseCase,
    private val shortenUseCase: ShortenUseCase
) : BaseViewModel() {
    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * extraBufferCapacity of 1 lets emit return without suspending for one pending event; with no
     * replay, an event emitted while nothing collects is lost.
     */
    private val _event = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val event: SharedFlow<UiEvent> = _event.asSharedFlow()

    var contentInput: String? = null
    var level: String? = null
    var tone: String? = null
    var expandShortenType: Endpoint? = null


    fun genPhrase(part: ExpandShortenInput) {
        // A null type falls back to expand, so only an explicit SHORTEN selects shortenUseCase.
        val type = expandShortenType ?: Endpoint.EXPAND
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing result and content first keeps the previous output hidden while the new
            // request loads.
            _uiState.update { it.copy(result = null, isLoading = true, content = null) }
            val result = if (type == Endpoint.SHORTEN) shortenUseCase(
                RewriteParams(part.text, part.tone, part.level, source)
            ) else expandUseCase(
                RewriteParams(part.text, part.tone, part.level, source)
            )

            when (result) {
                is Result.Failure -> {
                    _uiState.update { it.copy(isLoading = false) }
                    _event.emit(UiEvent.Error(result.error))
                }
                is Result.Success<*> -> {
                    _uiState.update { it.copy(isLoading = false, result = result.value as String) }
                    _event.emit(UiEvent.Success(result.value))
                }
                null -> {
                }
            }
        }
    }

    fun loadHistory(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val historyDetail = getHistoryByIdUseCase(id)
            // An entry without a stored output leaves both uiState and contentInput unchanged.
            historyDetail.resultOutput?.let { output ->
                contentInput = historyDetail.paragraphInput
                _uiState.update {
                    it.copy(result = output, content = historyDetail.paragraphInput.orEmpty())
                }
            }
        }
    }
}
