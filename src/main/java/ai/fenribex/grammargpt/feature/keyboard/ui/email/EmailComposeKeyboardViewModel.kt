/*
 * Keeps the email keyboard's chosen language, tone, length, category and template, and turns a
 * typed prompt into a generated email. updateOptions merges partial choices into the options flow,
 * and picking the already-selected template again clears it. requestGenerate reads the current
 * options when its job runs, calls the generate use case on the IO dispatcher, and reports the
 * outcome twice: as state in generating and as a one-off effect on events. loadSavedLanguage fills
 * the language from shared preferences, and reset clears the draft and prompt but leaves the
 * options as they are.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.email

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase

import androidx.lifecycle.viewModelScope

import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.Result
import co.solvaza.library.extension.sharedPreferencesOf
import unnamed.EmailGenerate
import unnamed.ErrorEffect
import unnamed.GenerateEmailParams
import unnamed.ResultEffect

import unnamed.ComposeEffect
import unnamed.EmailComposeOptions
import unnamed.EmailComposeUiState
import unnamed.EmailGenerateResult
import unnamed.GetEmailTemplateByIdUseCase
import unnamed.GetEmailTemplatesUseCase
import unnamed.KeyboardBaseViewModel
import unnamed.Languages

class EmailComposeKeyboardViewModel(
    private val baseSharePreference: BaseSharePreference,
    private val emailGenerateUseCase: EmailGenerateUseCase,
    getEmailTemplatesUseCase: GetEmailTemplatesUseCase,
    private val getEmailTemplateByIdUseCase: GetEmailTemplateByIdUseCase,
) : KeyboardBaseViewModel() {
    val languages = Languages.languages
    val lengths = WritingLength.entries
    val tones = EmailToneOption.entries

    /**
     * The template lists are fetched once, when the view model is built, and stay fixed for its
     * lifetime.
     */
    val workerTemplates = getEmailTemplatesUseCase(EmailTemplateCategory.WORKER)
    val studentTemplates = getEmailTemplatesUseCase(EmailTemplateCategory.STUDENT)

    private val _generating = MutableStateFlow(EmailComposeUiState())
    val generating: StateFlow<EmailComposeUiState> = _generating.asStateFlow()

    private val _options =
        MutableStateFlow(
            EmailComposeOptions(),
        )
    val options: StateFlow<EmailComposeOptions> = _options.asStateFlow()

    /**
     * There is no replay, so effects emitted while nothing collects are lost. The one extra buffer
     * slot lets an emit finish without waiting on a slow collector.
     */
    private val _events = MutableSharedFlow<ComposeEffect>(extraBufferCapacity = 1)
    val events: SharedFlow<ComposeEffect> = _events.asSharedFlow()

    var pendingPromptText: String? = null
    var pendingDraft: EmailGenerateResult? = null
    var pendingRequestCount: Int = 0
    var pendingLanguageCode: String? = null

    /**
     * Any argument left null keeps its current value. The merge runs inside update, so concurrent
     * calls cannot overwrite each other's fields.
     */
    fun updateOptions(
        languageCode: String? = null,
        tone: EmailToneOption? = null,
        length: WritingLength? = null,
        category: EmailTemplateCategory? = null,
        templateId: String? = null,
    ) {
        _options.update { current ->
            val newTemplate =
                if (templateId != null) {
                    // With no category given, the template id is looked up among the WORKER
                    // templates.
                    getEmailTemplateByIdUseCase(templateId, category ?: EmailTemplateCategory.WORKER)
                } else {
                    null
                }

            // Example: if template A is selected and A is tapped again, isSamePreset is true, and
            // both the template and the category become null. Tapping B instead selects B under
            // the category passed in.
            val isSamePreset = newTemplate != null && newTemplate.templateId == current.template?.templateId
            // A call with no templateId keeps the current template, even when it replaces the
            // category.
            val finalTemplate = if (isSamePreset) null else (newTemplate ?: current.template)
            val finalCategory =
                when {
                    // If the clicked template is already selected, clear it
                    isSamePreset -> null

                    newTemplate != null -> category

                    category != null -> category

                    else -> current.category
                }

            EmailComposeOptions(
                languageCode = languageCode ?: current.languageCode,
                tone = tone ?: current.tone,
                length = length ?: current.length,
                category = finalCategory,
                template = finalTemplate,
            )
        }
        // pendingLanguageCode is set inside a launched coroutine, so it may still hold the old
        // value when this method returns.
        languageCode?.let {
            viewModelScope.launch(Dispatchers.IO) {
                pendingLanguageCode = it
            }
        }
    }

    fun requestGenerate(promptText: String) {
        // Loading is set synchronously, before the job starts, so the UI can react at once. Any
        // earlier error is cleared.
        _generating.update { it.copy(isLoading = true, error = null) }
        launchJob {
            withContext(Dispatchers.IO) { pendingPromptText = promptText }
            // The options are read after the prompt is stored, so a change made before this point
            // is included in the request.
            val current = _options.value
            // The arguments are positional. The category falls back to WORKER when none is chosen,
            // and languageCode passes through even when null.
            val emailGenerate = EmailGenerate(
                promptText, current.template?.templateId, current.tone, current.length, null,
                current.category ?: EmailTemplateCategory.WORKER, false, current.languageCode, false,
            )
            when (val res = withContext(Dispatchers.IO) { emailGenerateUseCase(GenerateEmailParams(emailGenerate, usageContext)) }) {
                is Result.Success<*> -> {
                    pendingDraft = res.value as EmailGenerateResult
                    // The state is replaced rather than copied, so a success holds only the new
                    // result.
                    _generating.value = EmailComposeUiState(result = pendingDraft)
                    _events.emit(ResultEffect(res.usage))
                }
                is Result.Failure -> {
                    // A failure also replaces the state wholesale, which drops any earlier result.
                    _generating.value = EmailComposeUiState(error = res.error)
                    _events.emit(ErrorEffect(res.error))
                }
                null -> {}
            }
        }
    }

    /** The email the last request generated, or null before one has. */
    val generated: EmailGenerateResult? get() = pendingDraft

    /** Puts the language the user picked last (saved by the app's email screen) into the options. */
    fun loadSavedLanguage() {
        viewModelScope.launch(Dispatchers.IO) {
            val id = sharedPreferencesOf(baseSharePreference.context)
                .getString(SharedPreferenceKey.STRING_EMAIL_LANGUAGE.name, "") ?: ""
            // When findById yields nothing for the stored id, the options stay unchanged.
            Languages.findById(id)?.let { language -> _options.update { it.copy(languageCode = language.languageCode) } }
        }
    }

    /** Drops the running request, the generated email and the prompt kept for refresh. */
    fun reset() {
        cancelJob()
        pendingPromptText = null
        pendingDraft = null
        // Only the generation state is reset. The selections in options survive.
        _generating.value = EmailComposeUiState()
    }
}
