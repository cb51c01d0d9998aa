/*
 * View model for expanding or shortening text. It holds the selected text, the result, the
 * endpoint and the model as plain mutable fields. It exposes a UI state that starts as
 * ExpandShortenUiState(false, null, null), plus a one-off effects stream.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import kotlinx.coroutines.flow.MutableSharedFlow

class WritingViewModel(
    private val getHistoryByIdUseCase: HistoryRepositoryHolder2,
    private val expandUseCase: ExpandUseCase,
    private val shortenUseCase: ShortenUseCase
) : BaseViewModel() {
    // Data
    var selectedText: String? = null
    var resultText: String? = null
    var endpoint: Endpoint? = null
    var model: String? = null

    /**
     * The UI state is written only through this private holder, and outside code reads it through
     * uiState.
     */
    private val _uiState = StateFlows.createState(ExpandShortenUiState(false, null, null))

    // UI state
    val uiState = DialectViewState(_uiState)

    // Event
    private val effectChannel = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
    val effects = SharedFlowHolder(effectChannel)

}
