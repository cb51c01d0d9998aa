package ai.fenribex.grammargpt.feature.email.result

import ai.fenribex.grammargpt.core.ui.base.BaseViewModel
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EmailGenerateInput
import unnamed.EmailResultUiState
import unnamed.EmailGenerateResult
import unnamed.GenerateEmailParams
import ai.fenribex.grammargpt.domain.model.Result
import unnamed.ScreenEvent
import unnamed.UiEvent

class EmailResultViewModel(
    private val emailGenerateUseCase: EmailGenerateUseCase
) : BaseViewModel() {
    companion object {
        private const val MAX_HISTORY_SIZE = 10
    }

    private val _uiState = MutableStateFlow(EmailResultUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * One event can wait in the buffer. A second emit, as in reload, suspends until a collector
     * takes the first.
     */
    private val _event = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val event = _event.asSharedFlow()

    // Email generation parameters
    @Volatile
    var emailParams: EmailGenerateInput? = null
        private set

    // The result screen's interstitial is tried once per view model, not on every view recreation
    var shouldShowInterAd = true

    // History of (subject, content) results for back/forward navigation
    private val resultsHistory = mutableListOf<Pair<String, String>>()

    // Set email data
    fun setEmailData(content: String, subject: String, params: EmailGenerateInput?) {
        emailParams = params

        // Clear old data and add new as initial entry
        resultsHistory.clear()
        // A single entry means page 1 of 1 until reload adds more.
        resultsHistory.add(Pair(subject, content))

        _uiState.value = _uiState.value.copy(
            content = content,
            subject = subject,
            currentPage = 1,
            totalPages = 1
        )
    }

    // Set loading state
    fun setLoading(isLoading: Boolean) {
        _uiState.value = _uiState.value.copy(isLoading = isLoading)
    }

    // Go to next page, restoring the result stored for it
    fun goToNextPage() {
        val currentState = _uiState.value
        if (currentState.currentPage < currentState.totalPages) {
            // Pages are 1-based, so the next page's entry sits at index currentPage. On page 2 of
            // 3, index 2 is the third result.
            val nextPage = currentState.currentPage + 1

            // Use stored content if available, otherwise keep current state
            val (nextSubject, nextContent) = resultsHistory.getOrNull(currentState.currentPage)
                ?: Pair(currentState.subject, currentState.content)

            viewModelScope.launch {
                _uiState.value = currentState.copy(
                    currentPage = nextPage,
                    subject = nextSubject,
                    content = nextContent
                )
                _event.emit(ScreenEvent.PageChanged)
            }
        }
    }

    // Go to previous page, restoring the result stored for it
    fun goToPreviousPage() {
        val currentState = _uiState.value
        if (currentState.currentPage > 1) {
            // Index prevPage - 1 maps the 1-based page back to its history entry.
            val prevPage = currentState.currentPage - 1

            // Use stored content if available, otherwise keep current state
            val (prevSubject, prevContent) = resultsHistory.getOrNull(prevPage - 1)
                ?: Pair(currentState.subject, currentState.content)

            viewModelScope.launch {
                _uiState.value = currentState.copy(
                    currentPage = prevPage,
                    subject = prevSubject,
                    content = prevContent
                )
                _event.emit(ScreenEvent.PageChanged)
            }
        }
    }

    // Regenerate content (always generates new result)
    fun reload() {
        // Without parameters there is nothing to regenerate, and loading is never switched on.
        val params = emailParams ?: return

        setLoading(true)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                emailGenerateUseCase.execute(
                    GenerateEmailParams(
                        emailGenerate = params,
                        source = source
                    )
                )
            }
            when (result) {
                is Result.Success<*> -> {
                    val newSubject = (result.value as EmailGenerateResult).subject
                    val newContent = (result.value as EmailGenerateResult).body

                    // Add new generated result to history
                    resultsHistory.add(Pair(newSubject, newContent))

                    // Enforce max history size by removing oldest
                    if (resultsHistory.size > MAX_HISTORY_SIZE) {
                        // Once an 11th result arrives, the oldest is dropped so pages renumber.
                        // The new result stays last, on page 10 of 10.
                        resultsHistory.removeAt(0)
                    }

                    // The newest result always becomes the last page. For example, after three
                    // successful regenerations the history holds 4 entries, shown as page 4 of 4.
                    _uiState.value = _uiState.value.copy(
                        subject = newSubject,
                        content = newContent,
                        isLoading = false,
                        currentPage = resultsHistory.size,
                        totalPages = resultsHistory.size
                    )
                    _event.emit(UiEvent.Success(result.value))
                    _event.emit(ScreenEvent.PageChanged)
                }

                is Result.Failure -> {
                    // On failure, history and the current page are left as they were.
                    _event.emit(UiEvent.Error(result.error))
                    setLoading(false)
                }
            }
        }
    }

    // Update content (for editing)
    fun setContent(content: String) {
        // Only the displayed state changes; the history entry is untouched, so leaving and
        // returning to this page restores the generated text.
        _uiState.value = _uiState.value.copy(content = content)
    }

}
