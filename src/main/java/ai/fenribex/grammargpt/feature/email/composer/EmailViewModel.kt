package ai.fenribex.grammargpt.feature.email.composer

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseViewModel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import unnamed.GetHistoryByIdUseCase
import unnamed.HistoryUiState

class EmailViewModel(
    private val getHistoryByIdUseCase: GetHistoryByIdUseCase
) : BaseViewModel() {
    var contentEmail: String? = null
    var receiverEmail: String? = null
    var attemptCount: Int = 1
    var originalEndpoint: Endpoint = Endpoint.EMAIL

    /**
     * Starts as null until a record is loaded. A null result is emitted as an empty string.
     */
    private val _historyState = MutableStateFlow<HistoryUiState?>(null)
    val historyState = _historyState.asStateFlow()

    fun loadHistory(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val history = getHistoryByIdUseCase(id)
            contentEmail = history.contentInput
            receiverEmail = history.receiverInput
            originalEndpoint = history.endpoint
            // The fields are set before the emit, so a collector reacting to the new state reads
            // this record's content, receiver and endpoint.
            _historyState.emit(
                HistoryUiState(
                    result = history.resultOutput ?: "",
                    originalEndpoint = originalEndpoint
                )
            )
        }
    }

}
