/*
 * Holds the email-generation screen's UI state and one-off events as flows, exposing read-only
 * views to observers. State starts with empty strings, both counters at 1 and loading off.
 */
package unnamed

import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for Email Generate screen
 */
class EmailGenerateViewModel (
    val emailGenerateUseCase: EmailGenerateUseCase
) : BaseViewModel() {
    val _uiState = MutableStateFlow(EmailResultState("", "", 1, 1, false))
    val uiStateFlow = _uiState.asStateFlow()
    
    /**
     * One slot of extra buffer lets an event be held without suspending the emitter while a
     * collector is slow.
     */
    val _event = MutableSharedFlow<EmailGenerateEvent>(extraBufferCapacity = 1)
    val eventFlow = _event.asSharedFlow()
    /**
     * Volatile so a job set on one thread is visible to reads on others.
     */
    @Volatile
    var sendJob: GenerationTask? = null
    val subjectHistory = ArrayList<GenerateResult.HistoryItem>()

    fun setLoading(loading: Boolean) {
        // Copies the current state and changes only the loading flag.
        _uiState.value = _uiState.value.copy(isLoading = loading)
    }
}
