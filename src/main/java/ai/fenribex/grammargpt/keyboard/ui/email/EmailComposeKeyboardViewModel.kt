/*
 * Drives the email-compose keyboard. It holds the option choices, sends a prompt to the email
 * generation use case, saves the result to history and reports the outcome. requestGenerate reads
 * the options and the stored survey role, trims the prompt to a character limit and tracks
 * analytics before it executes the use case. On success it emits the new UI state and a success
 * event only after the history save emits. prompt and result keep the last request so refresh can
 * resend it, and reset cancels running work and clears both state flows.
 */
package ai.fenribex.grammargpt.keyboard.ui.email

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.bases.BaseKeyboardViewModel
import ai.fenribex.grammargpt.data.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.usecases.EmailGenerate
import ai.fenribex.grammargpt.domain.usecases.EmailGenerateUseCase
import ai.fenribex.grammargpt.models.EmailLanguageOptions
import ai.fenribex.grammargpt.models.EmailTemplate
import ai.fenribex.grammargpt.models.EmailToneOption
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.HistoryInputModel
import ai.fenribex.grammargpt.models.ObSurveyRoleSelection
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.core.common.model.UsageContext

import androidx.lifecycle.viewModelScope

import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.sharedPreferencesOf
import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.AnalyticsTracker2
import unnamed.CompletionStatus
import unnamed.CompletionUseCase
import unnamed.ComposeEvent
import unnamed.ComposeResult
import unnamed.ComposeUiState
import unnamed.HistoryUseCase
import unnamed.OptionsUiState
import unnamed.TemplateCategoryHelper
import unnamed.UsageTokens
import unnamed.write

/**
 * Observers read uiState, optionsUiState and completionEvent; the public methods are the only
 * writers of the backing flows.
 */
class EmailComposeKeyboardViewModel(
    completionUseCase: CompletionUseCase,
    private val baseSharePreference: BaseSharePreference,
    private val historyUseCase: HistoryUseCase,
    private val emailGenerateUseCase: EmailGenerateUseCase
) : BaseKeyboardViewModel(completionUseCase, historyUseCase) {

    // region UI States
    private val _uiState = MutableStateFlow(ComposeUiState())
    val uiState = _uiState.asStateFlow()
    // endregion

    // region Options
    private val _optionsUiState = MutableStateFlow(OptionsUiState())
    /**
     * Options are read inside the generate coroutine, not when requestGenerate is called, so a
     * change made just after the call can still reach that request.
     */
    val optionsUiState = _optionsUiState.asStateFlow()
    // endregion

    // region Completion
    private val _completionEvent = MutableSharedFlow<ComposeEvent>()
    /**
     * With no replay, an event emitted while nothing collects is dropped rather than queued.
     */
    val completionEvent = _completionEvent.asSharedFlow()

    /**
     * Holds the trimmed prompt of the latest request, which refresh() resends when it is called
     * without an argument.
     */
    var prompt: String? = null
        private set
    var result: ComposeResult? = null
        private set
    var lastAttemptInput: String? = null
    /**
     * Set by refresh() and cleared synchronously in requestGenerate, so only the next request is
     * tracked as a refresh.
     */
    private var isRefreshRequest = false
    // endregion

    // region Refresh Count
    var refreshCount = 0
        private set
    fun increaseRefreshCount() {
        refreshCount++
    }

    fun resetRefreshCount() {
        refreshCount = 0
    }
    // endregion

    // Available languages for Email
    val languageOptions = EmailLanguageOptions.availableLanguages
    
    // Available options
    val lengthOptions = WritingLength.entries
    val toneOptions = EmailToneOption.entries
    
    // Template data
    val workerTemplates = TemplateCategoryHelper.templatesFor(EmailTemplateCategory.WORKER)
    val studentTemplates = TemplateCategoryHelper.templatesFor(EmailTemplateCategory.STUDENT)
    
    /**
     * An empty stored id or one with no matching language leaves the current option unchanged; a
     * match is stored as its languageCode, since the options keep codes, not ids.
     */
    fun loadSavedLanguage() {
        viewModelScope.launch(Dispatchers.Default) {
            // Read the stored language id, falling back to an empty one
            var savedLanguage: Any = ""
            try {
                val value = sharedPreferencesOf(baseSharePreference.context)
                    .getString(SharedPreferenceKey.STRING_EMAIL_LANGUAGE.name, "")
                value?.castOrNull()?.let { savedLanguage = it }
            } catch (e: Exception) {
                // Keep the default
            }
            // The cast assumes that any value castOrNull returned is a String, like the empty
            // default.
            val savedLanguageId = savedLanguage as String
            if (savedLanguageId.isNotEmpty()) {
                EmailLanguageOptions.getLanguageById(savedLanguageId)?.let { language ->
                    _optionsUiState.update { it.copy(language = language.languageCode) }
                }
            }
        }
    }

    // region Common Compose API
    fun refresh(promptUser: String? = null) {
        // With no argument and no earlier prompt, refresh() returns without doing anything;
        // refresh("x") resends "x" instead of the stored prompt.
        val resolvedPrompt = promptUser ?: this.prompt ?: return
        isRefreshRequest = true
        requestGenerate(resolvedPrompt)
    }

    fun requestGenerate(promptText: String) {
        // Loading is set before the coroutine starts, so the UI shows it at once and any earlier
        // error is cleared.
        _uiState.update { it.copy(isLoading = true, error = null) }
        // The flag is copied and cleared outside the coroutine so that a later call cannot read a
        // stale true.
        val refreshRequested = isRefreshRequest
        isRefreshRequest = false

        viewModelScope.launch(Dispatchers.Default) {
            val maxCharacters =
                EndpointConfigHelper.characterLimitEmail(
                    isPremiumEffective()
                )
            // For example, with a limit of 1000 a 1200-character prompt keeps its first 1000
            // characters, and refresh later resends that trimmed text.
            val limited =
                if (promptText.length > maxCharacters) promptText.take(maxCharacters) else promptText
            // Kept for refresh
            this@EmailComposeKeyboardViewModel.prompt = limited
            
            val currentState = _optionsUiState.value
            val selectedTemplate = currentState.template
            // Read the stored survey role, falling back to -1
            var surveyRaw: Any = -1
            try {
                val value = sharedPreferencesOf(baseSharePreference.context)
                    .getInt(SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name, -1)
                value.castOrNull()?.let { surveyRaw = it }
            } catch (e: Exception) {
                // Keep the default
            }
            val userRole = ObSurveyRoleSelection.fromValue((surveyRaw as Number).toInt())
            // Only the STUDY role maps to STUDENT; every other role, including no answer, falls
            // back to WORKER. This choice is used only when the user picked no category.
            val preSelectByRole = when (userRole) {
                ObSurveyRoleSelection.STUDY -> EmailTemplateCategory.STUDENT
                else -> EmailTemplateCategory.WORKER
            }
            val emailGenerate = EmailGenerate(
                limited,
                selectedTemplate,
                currentState.tone,
                currentState.length,
                null,
                currentState.category ?: preSelectByRole,
                false,
                currentState.language,
                false,
            )

            // The template title is resolved from its string resource for analytics only, and it
            // is null when no template is chosen.
            val templateName = when (val t = currentState.template) {
                null -> null
                else -> (MainApplication.instance.getString(t.titleRes))
            }
            
            val toneName = currentState.tone.displayName

            val isRefresh = refreshRequested

            // Tracking runs before the use case executes, so a request is recorded even when
            // generation then fails; the refresh flag is sent as "true" or "false".
            AnalyticsTracker2.trackGenerate(
                null,
                limited,
                toneName,
                currentState.length.apiValue,
                EmailLanguageOptions.getLanguageNameByCode(currentState.language),
                isRefresh.toString(),
                templateName,
                PageScreen.EMAIL,
                UsageContext.KEYBOARD
            )

            val res = emailGenerateUseCase
                .execute(EmailGenerateUseCase.Request(emailGenerate, UsageContext.KEYBOARD))
            res
                .onSuccess { (newResult, resultUsage) ->
                    this@EmailComposeKeyboardViewModel.result = newResult
                    val inputModel = HistoryInputModel.Email(
                        null,
                        limited,
                        currentState.tone.displayName,
                    )
                    // If the history save fails, catch emits 0 as the id, so the UI still receives
                    // the result and the success event, with a usage entry id of 0.
                    historyUseCase
                        .save(inputModel.toHistoryAction(newResult.text()))
                        .flowOn(Dispatchers.Default)
                        .catch { emit(0L) }
                        .collect {
                            // A fresh state replaces the old one instead of copying it, so any
                            // other fields return to their defaults.
                            _uiState.value = ComposeUiState(
                                isLoading = false,
                                error = null,
                                result = newResult,
                            )
                            _completionEvent.emit(
                                ComposeEvent.ComposeEventSuccess(
                                    CompletionStatus.GenerateSuccess(
                                        UsageTokens.Entry(
                                            it,
                                            newResult.promptTokens(),
                                            newResult.completionTokens(),
                                        ),
                                        resultUsage,
                                    )
                                )
                            )
                        }
                }
                .onFailure { error ->
                    _uiState.value = ComposeUiState(
                        error = error
                    )
                    // The failure event follows the error state, so a collector reacting to it
                    // already sees the error in uiState.
                    _completionEvent.emit(ComposeEvent.ComposeEventFailure(error))
                }
        }
    }

    fun reset() {
        // Cancelling the children stops any generate or language-save coroutine still running, so
        // a late result cannot overwrite the cleared state.
        viewModelScope.coroutineContext.cancelChildren()
        prompt = null
        result = null
        _uiState.value = ComposeUiState()
        // Reset options as well
        _optionsUiState.value = OptionsUiState()
    }
    // endregion
    
    // Helper function to update options in shared state
    fun updateOptionsDraft(
        language: String? = null,
        tone: EmailToneOption? = null,
        length: WritingLength? = null,
        role: EmailTemplateCategory? = null,
        selectedTemplate: EmailTemplate? = null
    ) {
        // For example, passing the selected template again clears both template and category. A
        // different template sets it and sets the category to role, which is null if no role is
        // given. A role alone changes the category and keeps the template.
        _optionsUiState.update { current ->
            // Check if we are selecting the same template that is currently selected
            val isSameTemplate = selectedTemplate != null && current.template?.id == selectedTemplate.id
            val done = isSameTemplate
            val newTemplate = when {
                done -> null
                selectedTemplate != null -> selectedTemplate
                else -> current.template
            }
            // A newly given template or role sets the category to the given role
            val newCategory = when {
                done -> null
                selectedTemplate != null || role != null -> role
                else -> current.category
            }
            
            current.copy(
                language = language ?: current.language,
                tone = tone ?: current.tone,
                length = length ?: current.length,
                category = newCategory,
                template = newTemplate
            )
        }
        
        // Save language preference asynchronously if one was given
        language?.let {
            // Language is saved by id, so a code with no matching language updates the option
            // state but saves nothing.
            viewModelScope.launch(Dispatchers.Default) {
                val languageId =
                    EmailLanguageOptions.availableLanguages.find { lang -> lang.languageCode == language }?.id
                languageId?.let { id ->
                    baseSharePreference.write(SharedPreferenceKey.STRING_EMAIL_LANGUAGE, id)
                }
            }
        }
    }
    
}
