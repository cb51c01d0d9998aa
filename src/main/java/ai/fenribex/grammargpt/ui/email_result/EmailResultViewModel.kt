/*
 * Holds one generated email and pages through regenerated versions of it. setEmailData stores the
 * request parameters and starts a one-entry list of subject and content pairs. reload reruns
 * generation with those parameters, appends the result to that capped list, saves a history
 * record, then shows the newest entry and emits a success event and a scroll signal. The paging
 * methods map the 1-based currentPage onto list index page minus one, so the list and uiState must
 * change together.
 */
package ai.fenribex.grammargpt.ui.email_result

import ai.fenribex.grammargpt.bases.BaseViewModel
import ai.fenribex.grammargpt.domain.usecases.EmailGenerate
import ai.fenribex.grammargpt.domain.usecases.EmailGenerateUseCase
import ai.fenribex.grammargpt.models.HistoryInputModel
import ai.fenribex.grammargpt.core.common.model.UsageContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ComposeEvent
import unnamed.CompletionStatus
import unnamed.CompletionUseCase
import unnamed.EmailResultState
import unnamed.HistoryUseCase
import unnamed.UsageTokens

class EmailResultViewModel(
    private val completionUseCase: CompletionUseCase,
    private val historyUseCase: HistoryUseCase,
    private val emailGenerateUseCase: EmailGenerateUseCase,
    ) : BaseViewModel(
        historyUseCase = historyUseCase,
        completionUseCase = completionUseCase
    ) {

    companion object {
        /**
         * Cap on stored results: when an 11th result arrives, the oldest is dropped, so the list
         * stays at 10 and current and total page both become 10.
         */
        private const val MAX_HISTORY_SIZE = 10
    }

    /**
     * Volatile makes a write visible to other threads; only setEmailData can assign it.
     */
    @Volatile
    var emailParams: EmailGenerate? = null
        private set

    private val _uiState = MutableStateFlow(EmailResultState())
    val uiState: StateFlow<EmailResultState> = _uiState.asStateFlow()
    /**
     * With no replay or buffer, emit suspends until current collectors receive the event, and an
     * event sent while nothing collects is not kept.
     */
    private val _eventFlow = MutableSharedFlow<ComposeEvent>()
    val eventFlow = _eventFlow.asSharedFlow()

    // Dedicated event for scroll-to-top on page navigation
    private val _scrollToTopFlow = MutableSharedFlow<Unit>()
    val scrollToTopFlow = _scrollToTopFlow.asSharedFlow()

    // Store results history for multi-page navigation
    private val _resultsHistory = mutableListOf<Pair<String, String>>() // subject, content pairs

    /**
     * Replaces all earlier regenerated pages with this single pair, so paging restarts at page 1
     * of 1.
     */
    fun setEmailData(content: String, subject: String, params: EmailGenerate?) {
        emailParams = params
        _resultsHistory.clear()
        _resultsHistory.add(subject to content)
        _uiState.value = _uiState.value.copy(
            content = content,
            subject = subject,
            currentPage = 1,
            totalPages = 1
        )
    }

    fun setContent(content: String) {
        _uiState.value = _uiState.value.copy(content = content)
    }

    fun setLoading(isLoading: Boolean) {
        _uiState.value = _uiState.value.copy(isLoading = isLoading)
    }

    fun reload() {
        // Without stored parameters this returns at once and leaves the loading flag as it was.
        val emailGenerate = emailParams ?: return
        setLoading(true)
        viewModelScope.launch {
            // Generation runs on the IO dispatcher, and the result handlers below run back in
            // viewModelScope's context.
            withContext(Dispatchers.IO) {
                emailGenerateUseCase.execute(
                    EmailGenerateUseCase.Params(
                        emailCompose = emailGenerate,
                        usageContext = UsageContext.IN_APP,
                    )
                )
            }
                .onSuccess { (composeResult, usage) ->
                    val content: String = composeResult.content
                    val subject: String = composeResult.subject
                    // Tone comes from the request parameters, not from the generated result.
                    val tone = emailGenerate.tone
                    // Add new result to history
                    _resultsHistory.add(subject to content)
                    // Limit history size
                    if (_resultsHistory.size > MAX_HISTORY_SIZE) {
                        // Drops index 0, the oldest result, so later pages shift down by one.
                        _resultsHistory.removeAt(0)
                    }
                    // The history record keeps the request's subject and content, not the
                    // generated ones.
                    saveHistoryV2(
                        inputModel = HistoryInputModel.Email(
                            subject = emailGenerate.subject,
                            content = emailGenerate.content,
                            tone = tone.displayName
                        ),
                        usage = composeResult.usage,
                    ) { historyId ->
                        _uiState.value = _uiState.value.copy(
                            content = content,
                            subject = subject,
                            currentPage = _resultsHistory.size,
                            totalPages = _resultsHistory.size,
                            isLoading = false
                        )
                        // Inside the saveHistoryV2 callback the success event, carrying historyId
                        // as a Long, is emitted before the scroll signal, in that order.
                        viewModelScope.launch {
                            this@EmailResultViewModel._eventFlow.emit(
                                ComposeEvent.ComposeEventSuccess(
                                    CompletionStatus.GenerateSuccess(
                                        UsageTokens.Item(
                                            historyId.toLong(),
                                            content,
                                            subject,
                                        ),
                                        usage
                                    )
                                )
                            )
                            _scrollToTopFlow.emit(Unit)
                        }
                    }
                }
                .onFailure {
                    // On failure the results list and page numbers stay unchanged; only the
                    // loading flag is cleared.
                    _eventFlow.emit(ComposeEvent.ComposeEventFailure(it))
                    setLoading(false)
                }
        }
    }

    fun goToNextPage() {
        val currentState = _uiState.value
        // Pages are 1-based and bounded by totalPages; for page 2 of 3, nextPage is 3 and it reads
        // list index 2.
        if (currentState.currentPage < currentState.totalPages) {
            val nextPage = currentState.currentPage + 1
            // If the index is missing from the list, the current subject and content are reused,
            // so only the page number changes.
            val (subject, content) = _resultsHistory.getOrNull(nextPage - 1)
                ?: (currentState.subject to currentState.content)
            // A coroutine is needed because the scroll emit suspends; the state written is a copy
            // of the snapshot taken before launch.
            viewModelScope.launch {
                _uiState.value = currentState.copy(
                    content = content,
                    subject = subject,
                    currentPage = nextPage
                )
                _scrollToTopFlow.emit(Unit)
            }
        }
    }

    fun goToPreviousPage() {
        val currentState = _uiState.value
        // Page 1 is the lower bound, so nothing happens there.
        if (currentState.currentPage > 1) {
            val previousPage = currentState.currentPage - 1
            // For page 3, previousPage is 2 and it reads list index 1.
            val (subject, content) = _resultsHistory.getOrNull(previousPage - 1)
                ?: (currentState.subject to currentState.content)
            viewModelScope.launch {
                _uiState.value = currentState.copy(
                    content = content,
                    subject = subject,
                    currentPage = previousPage
                )
                _scrollToTopFlow.emit(Unit)
            }
        }
    }
}
