/*
 * Keeps a paged list of generated replies to one original email and exposes it as a StateFlow,
 * with one-off success and failure notices sent on a SharedFlow. setInitialData seeds the list
 * with an AI-suggested reply as page 1. generateReply calls the reply use case on the IO
 * dispatcher and saves the result through saveHistoryV2; on a successful save it appends the reply
 * and jumps to the new last page. goToNextPage and goToPreviousPage walk the stored list, which
 * generateReply trims to at most MAX_HISTORY_SIZE entries. setInitialData should run before
 * generateReply, because each request reads the original email and earlier custom choices from the
 * current entry.
 */
package ai.fenribex.grammargpt.ui.email_result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseViewModel
import ai.fenribex.grammargpt.domain.usecases.EmailReplyUseCase
import ai.fenribex.grammargpt.models.EmailLanguageOptions
import ai.fenribex.grammargpt.models.EmailToneOption
import ai.fenribex.grammargpt.models.HistoryInputModel
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.core.common.model.UsageContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker2
import unnamed.CompletionStatus
import unnamed.CompletionUseCase
import unnamed.ComposeEvent
import unnamed.EmailContent
import unnamed.EmailReplyRequest
import unnamed.HistoryUseCase
import unnamed.ReplyAlternative
import unnamed.UiState
import unnamed.UsageTokens

class EmailReplyResultViewModel(
    private val completionUseCase: CompletionUseCase,
    private val historyUseCase: HistoryUseCase,
    private val emailReplyUseCase: EmailReplyUseCase
) : BaseViewModel(historyUseCase = historyUseCase, completionUseCase = completionUseCase) {

    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    private val _eventFlow = MutableSharedFlow<ComposeEvent>()
    val eventFlow = _eventFlow.asSharedFlow()

    /**
     * Backs the pager: page N shows index N - 1, and the oldest entry is dropped first once the
     * size cap is passed.
     */
    private val resultsHistory = mutableListOf<EmailContent>()
    companion object {
        private const val MAX_HISTORY_SIZE = 10

        // Choices offered in the UI after setInitialData; the AI_SUGGESTED alternative is not
        // among them and is only used for the initial entry.
        private val DEFAULT_ALTERNATIVES = listOf(
            ReplyAlternative(
                EmailReplyType.ACKNOWLEDGE_AND_THANK,
                R.drawable.ic_checked,
                R.string.acknowledge_thank
            ),
            ReplyAlternative(
                EmailReplyType.DECLINE,
                R.drawable.ic_decline,
                R.string.decline
            ),
            ReplyAlternative(
                EmailReplyType.REQUEST_MORE_INFO,
                R.drawable.ic_message,
                R.string.request_more_info
            ),
            ReplyAlternative(
                EmailReplyType.CUSTOM,
                R.drawable.ic_pen_v2,
                R.string.custom
            )
        )
    }

    /**
     * A null alternative reuses the current entry's alternative. For CUSTOM, a null prompt, tone,
     * length or language falls back to the current entry's value; for other types, only the passed
     * arguments are used. For example, calling generateReply() right after setInitialData sends an
     * AI_SUGGESTED request with a null replyType, no prompt and no tone.
     */
    fun generateReply(
        alternative: ReplyAlternative? = null,
        customPrompt: String? = null,
        language: String? = null,
        tone: String? = null,
        length: String? = null,
    ) {
        val alternative = alternative ?: _uiState.value.entry.alternative
        val isCustom = alternative.type == EmailReplyType.CUSTOM

        val finalPrompt = customPrompt ?: if (isCustom) _uiState.value.entry.customPrompt else null
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)

            val finalTone = tone?.let { EmailToneOption.fromId(it) } ?: if (isCustom) _uiState.value.entry.tone else null
            // A length string that matches no WritingLength value behaves like a null argument, so
            // a CUSTOM reply falls back to the entry's stored length.
            val finalLength = length?.let { l -> WritingLength.entries.find { it.value == l } } ?: if (isCustom) _uiState.value.entry.length else null
            // A language matches on either its id or its languageCode, so both forms of input are
            // accepted.
            val finalLanguage = language?.let { lang -> EmailLanguageOptions.availableLanguages.find { it.id == lang || it.languageCode == lang } } ?: if (isCustom) _uiState.value.entry.language else null
            // AI_SUGGESTED is sent as a null replyType rather than as its own type.
            val replyType = if (alternative.type == EmailReplyType.AI_SUGGESTED) null else alternative.type

            // Only CUSTOM generations are tracked, with an empty string standing in for a missing
            // prompt.
            if (isCustom) {
                AnalyticsTracker2.trackReplyGeneration(
                    finalPrompt ?: "",
                    finalTone?.displayName,
                    finalLength?.value,
                    finalLanguage?.displayName,
                    false
                )
            }

            // An empty prompt is sent as null, but the EmailContent built later keeps finalPrompt
            // unchanged.
            val request = EmailReplyRequest(
                originalEmail = _uiState.value.entry.original,
                replyType = replyType,
                customPrompt = finalPrompt?.takeIf { it.isNotEmpty() },
                tone = finalTone,
                length = finalLength,
                language = finalLanguage
            )

            // Only the use case call runs on IO; the state updates that follow run back in
            // viewModelScope.
            val result = withContext(Dispatchers.IO) {
                emailReplyUseCase(
                    EmailReplyUseCase.Params(
                        request,
                        usageContext = UsageContext.IN_APP
                    )
                )
            }

            // The reply is added to the list only inside saveHistoryV2's onSuccess callback, which
            // also receives the id used in the success event. The new entry keeps the intent of
            // the oldest stored entry and takes the returned intent only when the list is empty.
            result.onSuccess { (reply, usage) ->
                saveHistoryV2(
                    HistoryInputModel.EmailReply(
                        original = _uiState.value.entry.original,
                        tone = finalTone?.displayName
                    ),
                    reply.reply,
                    onSuccess = { _id ->
                        val newAlternative = alternative.copy(selected = true)
                        val newReply = EmailContent(
                            original = _uiState.value.entry.original,
                            intent = if (resultsHistory.isEmpty()) reply.intent else resultsHistory.first().intent,
                            reply = reply.reply,
                            alternative = newAlternative,
                            customPrompt = finalPrompt,
                            language = finalLanguage,
                            length = finalLength,
                            tone = finalTone
                        )
                        resultsHistory.add(newReply)

                        // Keep only last MAX_HISTORY_SIZE replies
                        if (resultsHistory.size > MAX_HISTORY_SIZE) {
                            // Example: an 11th add makes the size 11, so index 0 is removed,
                            // leaving 10 entries, and both page and pageCount become 10.
                            resultsHistory.removeAt(0)
                        }

                        _uiState.value = _uiState.value.copy(
                            entry = newReply,
                            isLoading = false,
                            page = resultsHistory.size,
                            pageCount = resultsHistory.size
                        )
                        viewModelScope.launch {
                            // The callback is not a suspend context, so a new coroutine is needed
                            // to emit the event.
                            _eventFlow.emit(
                                ComposeEvent.ComposeEventSuccess(
                                    status = CompletionStatus.GenerateSuccess(
                                        UsageTokens(
                                            historyId = _id,
                                            original = newReply.original,
                                            intent = newReply.intent,
                                            reply = newReply.reply
                                        ),
                                        usage
                                    )
                                )
                            )
                        }
                    }
                )
            }.onFailure { exception ->
                _uiState.value = _uiState.value.copy(isLoading = false)
                // isLoading is cleared before the failure is emitted so the screen stops loading
                // even if nothing collects the event.
                viewModelScope.launch {
                    _eventFlow.emit(ComposeEvent.ComposeEventFailure(exception))
                }
            }
        }
    }

    /**
     * Changes only the entry and the page; pageCount stays the same because navigation never
     * changes the list.
     */
    private fun updateStateFromHistory(reply: EmailContent, page: Int) {
        _uiState.value = _uiState.value.copy(
            entry = reply,
            page = page
        )
    }

    fun goToNextPage() {
        val currentState = _uiState.value
        // Example: on page 2 of 3, index 2 is read and the state moves to page 3. On the last page
        // nothing happens.
        if (currentState.page < currentState.pageCount) {
            val nextPage = currentState.page + 1
            // Pages are 1-based, so the current page number is the index of the next entry
            resultsHistory.getOrNull(currentState.page)?.let { nextReply ->
                updateStateFromHistory(nextReply, nextPage)
            }
        }
    }

    fun goToPreviousPage() {
        val currentState = _uiState.value
        if (currentState.page > 1) {
            val previousPage = currentState.page - 1
            // Example: on page 3, index 1 is read and the state moves to page 2. Page 1 is the
            // lower bound.
            resultsHistory.getOrNull(currentState.page - 2)?.let { previousReply ->
                updateStateFromHistory(previousReply, previousPage)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops all stored replies when the ViewModel is cleared.
        resultsHistory.clear()
    }

    /**
     * Starts a fresh session: the list is reset to this single reply.
     */
    fun setInitialData(original: String, intent: String, reply: String) {
        val initialAlternative = ReplyAlternative(
            type = EmailReplyType.AI_SUGGESTED,
            icon = R.drawable.ic_pen_gradient,
            label = R.string.ai_suggested,
            selected = true
        )

        val emailReply = EmailContent(
            original = original,
            intent = intent,
            reply = reply,
            alternative = initialAlternative
        )

        resultsHistory.clear()
        resultsHistory.add(emailReply)

        // Builds a new UiState instead of copying the old one, so any field not passed here, such
        // as showOriginal or isLoading, takes its default.
        _uiState.value = UiState(
            entry = emailReply,
            alternatives = DEFAULT_ALTERNATIVES,
            page = 1,
            pageCount = 1
        )
    }

    /**
     * Flips only the visibility of the original email; the entry and paging are not touched.
     */
    fun toggleOriginalEmail() {
        _uiState.value = _uiState.value.copy(showOriginal = !_uiState.value.showOriginal)
    }
}
