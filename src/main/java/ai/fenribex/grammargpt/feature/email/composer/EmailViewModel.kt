/*
 * Loads a saved email record into the composer's screen state and can compose a fresh email from
 * that record's inputs. loadHistory fetches the record on the IO dispatcher, keeps its key points,
 * receiver, tone and endpoint in public fields, and emits the saved result into historyState.
 * requestRegerateResult reads those fields, so it does nothing until a load has set contentEmail.
 * Both methods publish through the same state flow, so collectors see whichever emission came
 * last.
 */
package ai.fenribex.grammargpt.feature.email.composer

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseViewModel
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import unnamed.EmailGenerate
import unnamed.EmailGenerateResult
import unnamed.GenerateEmailParams
import unnamed.GetHistoryByIdUseCase
import unnamed.HistoryUiState

class EmailViewModel(
    private val getHistoryByIdUseCase: GetHistoryByIdUseCase,
    private val emailGenerateUseCase: EmailGenerateUseCase
) : BaseViewModel() {
    /**
     * Set by loadHistory from the record. It stays null until then, and while it is null
     * requestRegerateResult returns without composing.
     */
    var contentEmail: String? = null
    var receiverEmail: String? = null
    /**
     * Holds a tone display name that requestRegerateResult matches against the EmailToneOption
     * display names.
     */
    var toneEmail: String? = null
    var attemptCount: Int = 1
    /**
     * Starts as EMAIL and is replaced by the record's endpoint, then carried into each
     * HistoryUiState this class emits.
     */
    var originalEndpoint: Endpoint = Endpoint.EMAIL

    /**
     * Starts as null, so collectors get nothing to show until a load or a regeneration emits.
     */
    private val _historyState = MutableStateFlow<HistoryUiState?>(null)
    val historyState = _historyState.asStateFlow()

    fun loadHistory(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val history = getHistoryByIdUseCase(id)
            contentEmail = history.contentInput
            receiverEmail = history.receiverInput
            toneEmail = history.toneInput
            originalEndpoint = history.endpoint
            // A record with no result output is shown as an empty string.
            _historyState.emit(
                HistoryUiState(
                    result = history.resultOutput ?: "",
                    originalEndpoint = originalEndpoint
                )
            )
        }
    }

    /**
     * Composes the loaded key points for the same receiver and tone again and shows the new email.
     * Without key points (a reply's record) or on a failure the shown email stays.
     */
    fun requestRegerateResult() {
        val content = contentEmail ?: return
        // A null or unmatched tone name falls back to PROFESSIONAL.
        val tone = EmailToneOption.entries.firstOrNull { it.displayName == toneEmail } ?: EmailToneOption.PROFESSIONAL
        viewModelScope.launch(Dispatchers.IO) {
            val generate = EmailGenerate(content, null, tone, WritingLength.NORMAL, receiverEmail, EmailTemplateCategory.WORKER, false, "en", false)
            // Only Result.Success goes on, and every other outcome ends the coroutine silently.
            // The success value is then cast to EmailGenerateResult.
            val result = emailGenerateUseCase(GenerateEmailParams(generate, UsageContext.IN_APP)) as? Result.Success<*> ?: return@launch
            // The endpoint sent with the new email is the loaded one, not one taken from the
            // generate call.
            _historyState.emit(HistoryUiState((result.value as EmailGenerateResult).toEmailText(), originalEndpoint))
        }
    }

}
