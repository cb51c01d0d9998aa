package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.feature.synonym.WordRelationsRequestType
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SynonymViewModel(
    private val loadSynonymHistoryUseCase: LoadSynonymHistoryUseCase,
    private val itemBuilder: ItemMapper,
    private val synonymUseCase: SynonymUseCase,
    private val antonymUseCase: AntonymUseCase
) : BaseViewModel() {

    private val stateFlow =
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
     * One buffered slot lets an emit complete without waiting for a slow collector. With no
     * replay, events sent while nothing is collecting are not kept.
     */
    private val eventChannel: MutableSharedFlow<Any> = MutableSharedFlow(extraBufferCapacity = 1)
    val eventFlow: SharedFlow<Any> = eventChannel.asSharedFlow()

    /**
     * Emits only when messageState actually changes, starting from INIT.
     */
    val sharedState: StateFlow<MessageState> = stateFlow.map { it.messageState }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStartedFactory.create(2), MessageState.INIT)

    var requestType: WordRelationsRequestType? = null

    fun setMessageState(messageState: MessageState) {
        // While forceSuccess is set, every requested state is stored as SUCCESS.
        val state = if (forceSuccess) MessageState.SUCCESS else messageState
        var value: SynonymUiState
        // Retries until the update is applied without a concurrent change in between.
        do {
            value = stateFlow.value
        } while (!stateFlow.compareAndSet(value, value.copy(messageState = state)))
    }
}
