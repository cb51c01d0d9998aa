/*
 * Runs a home screen that hosts several writing tools: grammar check, paraphrase, synonym and
 * antonym lookup, dictionary, and email generation and reply. Whether the tools share one input
 * (defaultInput) or keep their own fields is decided by RemoteConfigs.isPerEndpointInputEnabled()
 * at each read or write. Each request is launched in viewModelScope and passes through runRequest.
 * runRequest raises the loading flag, calls a use case, and emits a usage effect plus a navigation
 * object, or an error effect, on eventFlow. Screen state lives in three MutableStateFlows. The
 * helpers updateState, updateOptions and the template setters also copy each value into
 * companion-object buffers, which restoreState can replay into a later instance.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.domain.model.onboarding.ObSurveyRoleSelection
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailCompletionUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import ai.fenribex.grammargpt.MainApplication
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.GrammarError
import unnamed.AnalyticsEvent
import unnamed.ConfigurationsState
import unnamed.ParaphraseOptions
import unnamed.DialectResolver
import unnamed.EmailQuickTemplatesUiState
import unnamed.EmailTemplateItem
import unnamed.EmailTemplatesHolder
import unnamed.EmailPart
import unnamed.GrammarResultWrapper
import unnamed.HomeUiState
import unnamed.ParaphraseToneLockState
import unnamed.SerializeGrammarResultUseCase
import unnamed.GetEmailTemplateByIdUseCase
import unnamed.UserPreferences
import unnamed.Analytics
import unnamed.AppContainer
import unnamed.RemoteConfigs
import co.solvaza.library.objects.SingleLiveEvent
import unnamed.SharedFlowHolder
import kotlinx.coroutines.flow.StateFlow
import unnamed.KeyboardIntroUiState
import unnamed.PrefsWriter
import unnamed.EmailLanguageOption
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import unnamed.DictionaryNavigation
import unnamed.EmailGenerate
import unnamed.EmailGenerateResult
import unnamed.NavigateToEmailResult
import unnamed.EmailNavigation
import unnamed.EmailReplyNavigation
import unnamed.EmailReplyParams
import unnamed.EmailReplyResult
import unnamed.ReplyEmailParams
import unnamed.ErrorEffect
import unnamed.GenerateEmailParams
import unnamed.GrammarCheckNavigation
import unnamed.GrammarResult
import unnamed.Languages
import unnamed.LookupParams
import unnamed.ParaphraseNavigationResult
import unnamed.ParaphraseRequest3
import unnamed.RequestParams
import unnamed.ResultEffect
import unnamed.SynonymNavigation
import unnamed.TryExampleConsumed
import unnamed.WordParams

/**
 * The constructor receives one use case per tool plus the preference store, the template sources
 * and the grammar-result serializer. The view model is the only place in this file that calls
 * them, always from the private run* and request* methods.
 */
class FeatureHomeViewModel(
    private val grammarCheckUseCase: GrammarCheckUseCase,
    private val grammarUseCase: GrammarUseCase,
    private val paraphraseUseCase: ParaphraseUseCase,
    private val getParaphraseDialectUseCase: DialectResolver,
    private val rephraseUseCase: RephraseUseCase,
    private val synonymUseCase: SynonymUseCase,
    private val antonymUseCase: AntonymUseCase,
    private val dictionaryUseCase: DictionaryUseCase,
    private val emailGenerateUseCase: EmailGenerateUseCase,
    private val emailReplyUseCase: EmailReplyUseCase,
    private val emailCompletionUseCase: EmailCompletionUseCase,
    private val baseSharePreference: BaseSharePreference,
    private val getQuickEmailTemplatesUseCase: EmailTemplatesHolder,
    private val getEmailTemplateByIdUseCase: GetEmailTemplateByIdUseCase,
    private val serializeGrammarResultUseCase: SerializeGrammarResultUseCase
) : BaseViewModel() {

    /**
     * One-shot effects typed as Any?: ResultEffect, ErrorEffect, navigation objects and
     * TryExampleConsumed. There is no replay, so an emission made while nothing collects is lost.
     * The single extra buffer slot lets emit return without waiting for a collector that is slow
     * but subscribed.
     */
    val eventFlow = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

    val eventWrapper = SharedFlowHolder(eventFlow)

    /**
     * Holds the HomeUiState. updateState writes go to the restore buffer as well, but the update{}
     * calls in setIsLoading, onTryExampleExecuted, setShowTryExample and
     * checkShouldShowWhatsNewHumanizer change only this flow.
     */
    val stateFlow = MutableStateFlow(HomeUiState())

    val stateHolder: StateFlow<Any?> = stateFlow.asStateFlow()

    /**
     * Derived from loadingState being non-null, not from the isLoading field that setIsLoading
     * toggles. The mapping runs only while someone collects, and it starts as false.
     */
    val isLoadingState = this.stateFlow
        .map { it.loadingState != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Email and paraphrase options: tone, language, length, expanded and dirty flags. Every write
     * in this class goes through updateOptions, so pendingOptions always matches.
     */
    val optionsFlow = MutableStateFlow(ConfigurationsState())

    val optionsHolder: StateFlow<Any?> = optionsFlow.asStateFlow()

    /**
     * Starts with no templates and no selection until loadQuickEmailTemplates or a restore fills
     * it.
     */
    private val templatesFlow = MutableStateFlow(EmailQuickTemplatesUiState(emptyList(), null))

    val templatesHolder: StateFlow<Any?> = templatesFlow.asStateFlow()

    /**
     * The selected tool. applyFeatureArgs and switchEndpoint set it, and request and submit branch
     * on it.
     */
    var currentEndpoint = Endpoint.GRAMMAR
        private set

    /**
     * Chooses where email results go: V1 opens the composer, and V3 sends the email section's text
     * to the reply endpoint instead of generation.
     */
    var featureVersion: FeatureVersion = FeatureVersion.V1

    private var previousEndpoint = currentEndpoint

    /** Endpoint of the latest request. */
    var requestEndpoint: Endpoint? = null
        private set

    private var isProcessing = false

    private var isReady = true

    /**
     * Set to true only when arguments for the grammar branch (ordinals 0 and 1) arrive.
     */
    var hasArgs = false

    /**
     * The email branch of applyFeatureArgs fills sourceId with the raw endpoint name from the
     * arguments, and sourceName with arg.from.
     */
    var sourceId: String? = null

    var sourceName: String? = null

    /**
     * Delivered to the view through appendOutput. switchEndpoint writes to it.
     */
    private val endpointManager = SingleLiveEvent<Endpoint>()

    /**
     * Collapsed by default. runKeyboardIntroDialog expands it, and completeKeyboardIntro puts back
     * a fresh collapsed state.
     */
    internal val keyboardIntroFlow = MutableStateFlow(KeyboardIntroUiState())

    val keyboardIntroHolder: StateFlow<Any?> = keyboardIntroFlow.asStateFlow()

    /**
     * Indices of intro slides viewed. Being a set, a slide seen twice counts once in the size
     * reported by completeKeyboardIntro.
     */
    internal val seenSlides = LinkedHashSet<Int>()

    /**
     * The shared input used while per-endpoint inputs are off. It also holds the try-example text
     * whatever the flag.
     */
    var defaultInput: String? = null

    /**
     * Per-endpoint inputs, used instead of defaultInput when
     * RemoteConfigs.isPerEndpointInputEnabled() is true.
     */
    private var grammarInput: String? = null

    private var synonymInput: String? = null

    private var dictionaryInput: String? = null

    /**
     * emailTo backs the receiver property and EmailPart.receiver. emailCc backs content and the
     * email description.
     */
    internal var emailTo: String? = null

    internal var emailCc: String? = null

    private var savedStyle: String? = null

    private var savedLanguage: String? = null

    /**
     * Only the dialect code is kept. It is read at init and written back to preferences by
     * applySavedSettings.
     */
    internal var savedDialect: String? = null

    /**
     * Filled from preferences by observeEvents. While they are still null, submit on REPHRASE
     * falls back to STANDARD and NORMAL.
     */
    private var savedTone: String? = null

    private var savedLength: String? = null

    /**
     * Set by applyFeatureArgs or startTryExample. onTryExampleExecuted clears it, so the example
     * runs at most once per setting.
     */
    private var isTryExample = false

    private var lastError: GrammarError? = null

    private var lastRequestTime = 0L

    private var surveyRole: ObSurveyRoleSelection? = null

    /**
     * Cancelled when the intro completes.
     */
    internal var introJob: Job? = null

    /**
     * Both are replaced on every runSimpleParaphrase call with the gate's latest result for this
     * user.
     */
    private var toneLockFlow: ToneLockFlow? = null

    private var paraphraseToneLockState: ParaphraseToneLockState? = null

    /**
     * Declared before initJob, so this launch is issued first. Both bodies run on the IO pool and
     * may overlap each other and the rest of construction.
     */
    init {
        this.viewModelScope.launch(Dispatchers.IO) {
            this@FeatureHomeViewModel.observeStates()
        }
    }

    /**
     * Reads the saved tone, length and dialect off the main thread. Anything that reads these
     * fields before it finishes sees null.
     */
    private val initJob: Job = this.viewModelScope.launch(Dispatchers.IO) {
        this@FeatureHomeViewModel.observeEvents()
    }

    /**
     * Three presets, all with NORMAL length, differing only in tone: STANDARD, FORMAL and
     * HUMANIZE.
     */
    val defaultPresets = listOf(
        ParaphraseOptions(
            tone = WritingTone.STANDARD.value,
            length = WritingLength.NORMAL.value
        ),
        ParaphraseOptions(
            tone = WritingTone.FORMAL.value,
            length = WritingLength.NORMAL.value
        ),
        ParaphraseOptions(
            tone = WritingTone.HUMANIZE.value,
            length = WritingLength.NORMAL.value
        )
    )

    /**
     * Replays the buffered state into this instance. A buffered home state is applied only when it
     * has a result, and 100 ms then pass before the options are applied. Options and templates are
     * applied whenever the buffer holds them. Because updateState keeps the current isLoading, a
     * restored state never brings back a loading flag.
     */
    suspend fun restoreState() {
        pendingState?.let {
            it.toString()
            if (it.result != null) {
                updateState(it)
                delay(100)
            }
        }
        pendingOptions?.let {
            it.toString()
            updateOptions(it)
        }
        pendingTemplates?.let {
            it.toString()
            templatesFlow.value = it
            pendingTemplates = it
        }
    }

    /**
     * Writes the saved paraphrase settings back to preferences. Dialect and tone are written only
     * when non-null, while length is written even as null. Choosing MIMIC_STYLE or HUMANIZE also
     * clears that tone's "new" marker.
     */
    private fun applySavedSettings() {
        savedDialect?.let { UserPreferences.setParaphraseSpecification(it) }
        savedTone?.let { UserPreferences.setWritingTone(it) }
        UserPreferences.setWritingLength(savedLength)
        if (savedTone == WritingTone.MIMIC_STYLE.value) {
            PrefsWriter.put(UserPreferences.getManager(), SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE, false)
        }
        if (savedTone == WritingTone.HUMANIZE.value) {
            UserPreferences.disableNewFlagHumanize()
        }
    }

    /**
     * Runs on Dispatchers.Default. The template list is kept and only the selection changes, both
     * in the flow and in the buffer.
     */
    fun setSelectedTemplate(template: EmailTemplateItem?) {
        viewModelScope.launch(Dispatchers.Default) {
            applySelectedTemplate(template)
        }
    }

    fun simpleParaphrase(
        input: String,
        tone: String,
        length: String,
        style: String?,
        restoreDefaults: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            runSimpleParaphrase(input, restoreDefaults, tone, length, style)
        }
    }

    fun syncParaphraseOptionsAndExecute(useSavedDefaults: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            syncParaphraseOptionsAndRun(useSavedDefaults)
        }
    }

    /**
     * Flips isExpanded through updateOptions, so the restore buffer follows the flow.
     */
    fun toggleExpanded() {
        val state = optionsFlow.value
        updateOptions(state.copy(isExpanded = !state.isExpanded))
    }

    /**
     * Every options write funnels through here so that pendingOptions can later be replayed by
     * restoreState.
     */
    private fun updateOptions(state: ConfigurationsState) {
        optionsFlow.value = state
        pendingOptions = state
    }

    /**
     * Each field uses takeIf-not-empty with a fallback, so a value this instance already holds
     * wins over the arguments or the shared cache. For example, grammarInput "abc" survives a
     * query of "xyz". The email cache is a comma-joined string: "a,b,c" gives emailTo "a" and
     * emailCc "c", and a single "a" sets both to "a". Each return leaves the whole function,
     * skipping any fields after it.
     */
    fun applyFeatureArgs(arg: FeatureArgs) {
        val endpoint = Endpoint.fromName(arg.endpoint)
        val cache = endpointInputs
        val query = arg.contentInput
        // Branches are grouped by endpoint ordinal: 4-5 share the synonym input, 6 the dictionary input,
        // 2-3 the email inputs and 0-1 the grammar input.
        when (endpoint.ordinal) {
            4, 5 -> {
                currentEndpoint = endpoint
                if (!RemoteConfigs.isPerEndpointInputEnabled()) {
                    defaultInput = defaultInput.takeIf { !it.isNullOrEmpty() } ?: query
                } else {
                    synonymInput = synonymInput.takeIf { !it.isNullOrEmpty() } ?: query
                    grammarInput = grammarInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.GRAMMAR.key] ?: "")
                    dictionaryInput = dictionaryInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.DICTIONARY.key] ?: "")
                    val emails = cache[Endpoint.EMAIL.key]?.split(",")
                    if (emails.isNullOrEmpty()) return
                    emailTo = emailTo.takeIf { !it.isNullOrEmpty() } ?: emails.first()
                    emailCc = emailCc.takeIf { !it.isNullOrEmpty() } ?: emails.last()
                }
            }

            6 -> {
                currentEndpoint = endpoint
                if (!RemoteConfigs.isPerEndpointInputEnabled()) {
                    defaultInput = defaultInput.takeIf { !it.isNullOrEmpty() } ?: query
                } else {
                    dictionaryInput = dictionaryInput.takeIf { !it.isNullOrEmpty() } ?: query
                    grammarInput = grammarInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.GRAMMAR.key] ?: "")
                    synonymInput = synonymInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.SYNONYM.key] ?: "")
                    val emails = cache[Endpoint.EMAIL.key]?.split(",")
                    if (emails.isNullOrEmpty()) return
                    emailTo = emailTo.takeIf { !it.isNullOrEmpty() } ?: emails.first()
                    emailCc = emailCc.takeIf { !it.isNullOrEmpty() } ?: emails.last()
                }
            }

            // Ordinals 2 and 3 both land on EMAIL. The query fills the description (emailCc) and
            // receiverEmail fills the receiver (emailTo). The cache is consulted only when
            // per-endpoint inputs are on, and only for fields still empty.
            2, 3 -> {
                sourceName = arg.from
                sourceId = arg.endpoint
                currentEndpoint = Endpoint.EMAIL
                emailCc = emailCc.takeIf { !it.isNullOrEmpty() } ?: query
                emailTo = emailTo.takeIf { !it.isNullOrEmpty() } ?: arg.receiverEmail
                if (!RemoteConfigs.isPerEndpointInputEnabled()) return
                val emails = cache[Endpoint.EMAIL.key]?.split(",")
                emailCc = emailCc.takeIf { !it.isNullOrEmpty() } ?: if (emails.isNullOrEmpty()) { emailCc } else { emails.last() }
                emailTo = emailTo.takeIf { !it.isNullOrEmpty() } ?: if (emails.isNullOrEmpty()) { emailTo } else { emails.first() }
                grammarInput = grammarInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.GRAMMAR.key] ?: "")
                synonymInput = synonymInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.SYNONYM.key] ?: "")
                dictionaryInput = dictionaryInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.DICTIONARY.key] ?: "")
            }

            // grammarInput falls back to defaultInput whatever the remote flag, so after these
            // arguments both hold the same text unless grammarInput already had some.
            0, 1 -> {
                currentEndpoint = endpoint
                isTryExample = arg.isUsingTryExample
                hasArgs = true
                defaultInput = defaultInput.takeIf { !it.isNullOrEmpty() } ?: query
                grammarInput = grammarInput.takeIf { !it.isNullOrEmpty() } ?: (defaultInput ?: "")
                if (!RemoteConfigs.isPerEndpointInputEnabled()) return
                synonymInput = synonymInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.SYNONYM.key] ?: "")
                dictionaryInput = dictionaryInput.takeIf { !it.isNullOrEmpty() } ?: (cache[Endpoint.DICTIONARY.key] ?: "")
                val emails = cache[Endpoint.EMAIL.key]?.split(",")
                if (emails.isNullOrEmpty()) return
                emailTo = emailTo.takeIf { !it.isNullOrEmpty() } ?: emails.first()
                emailCc = emailCc.takeIf { !it.isNullOrEmpty() } ?: emails.last()
            }

            else -> {
                currentEndpoint = endpoint
                defaultInput = defaultInput.takeIf { !it.isNullOrEmpty() } ?: query
            }
        }
    }

    /**
     * Does nothing unless the current result is a GrammarResultWrapper. A null selection keeps the
     * wrapper's existing selected error, while the error list is always replaced.
     */
    fun updateGrammarErrors(selectedError: GrammarError?, updatedErrors: List<GrammarError>) {
        val current = stateFlow.value
        val wrapper = current.result as? GrammarResultWrapper ?: return
        val updated = wrapper.result.copy(errors = updatedErrors)
        val selected = selectedError ?: wrapper.errorSelected
        updateState(current.copy(result = GrammarResultWrapper(updated, selected)))
        if (selectedError != null) lastError = selectedError
    }

    /**
     * For example, an incoming state with isLoading true while the flow holds false is stored with
     * false. The merged copy also goes to the restore buffer.
     */
    fun updateState(state: HomeUiState) {
        // the loading flag is owned by the current state, not by the incoming one
        val merged = state.copy(isLoading = stateFlow.value.isLoading)
        stateFlow.value = merged
        pendingState = merged
    }

    /**
     * The endpointInputs entry is companion-level, so clearing it also stops other instances from
     * refilling the email fields from the cache.
     */
    fun clearEmailInputs() {
        emailTo = ""
        emailCc = ""
        endpointInputs[Endpoint.EMAIL.key] = ""
    }

    /**
     * cache and cachedResults live in the companion, so this clears them for every instance. The
     * home state returns to its defaults, except that isLoading is kept by updateState.
     */
    fun clearResults() {
        cache.clear()
        cachedResults.clear()
        updateState(HomeUiState())
    }

    /**
     * Clears both input modes and the grammar cache entry, so whichever mode is active starts
     * empty.
     */
    fun clearGrammarInputs() {
        defaultInput = ""
        grammarInput = ""
        endpointInputs[Endpoint.GRAMMAR.key] = ""
    }

    fun clearOptionsDirty() {
        updateOptions(optionsFlow.value.copy(isOptionsDirty = false))
    }

    fun setOptionsDirty() {
        updateOptions(optionsFlow.value.copy(isOptionsDirty = true))
    }

    /**
     * Persists false for the first-time intro flag and logs the number of distinct slides seen. It
     * then runs the caller's callback before cancelling introJob and collapsing the intro.
     */
    fun completeKeyboardIntro(onComplete: () -> Unit) {
        PrefsWriter.put(AppContainer.getPreferences(), SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_KEYBOARD_INTRO_POPUP, false)
        Analytics.trackEvent(
            AnalyticsEvent(
                "keyboard_intro_slide_view_50w",
                mapOf("screen" to seenSlides.size.toString())
            )
        )
        onComplete()
        introJob?.cancel()
        val state = KeyboardIntroUiState()
        keyboardIntroFlow.value = state
    }

    /** Opens the keyboard intro; it stays until completeKeyboardIntro (turn on, later or close). */
    internal fun runKeyboardIntroDialog() {
        keyboardIntroFlow.value = KeyboardIntroUiState(isExpanded = true)
    }

    /**
     * Returns at once. The request runs on IO, and its outcome arrives on eventFlow.
     */
    fun generateEmail(describe: String, emailType: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            runGenerateEmail(emailType, describe)
        }
    }

    fun grammarCheck(input: String) {
        lastRequestTime = 0L
        viewModelScope.launch(Dispatchers.IO) {
            runGrammarCheck(input)
        }
    }

    /**
     * An atomic update of isLoading only. It is not copied to pendingState.
     */
    fun setIsLoading(loading: Boolean) {
        this.stateFlow.update { it.copy(isLoading = loading) }
    }

    fun loadQuickEmailTemplates() {
        viewModelScope.launch(Dispatchers.IO) {
            loadQuickEmailTemplatesData()
        }
    }

    fun loadSavedEmailLanguage() {
        viewModelScope.launch(Dispatchers.IO) {
            loadSavedLanguage()
        }
    }

    /**
     * Returns false only when the endpoint is unchanged and no update is forced; otherwise it
     * returns true. The tone is reset only on a real change. LiveData.setValue throws when called
     * off the main thread, so the catch hands the value to postValue, which delivers it on the
     * main thread later.
     */
    fun switchEndpoint(endpoint: Endpoint, forceUpdate: Boolean): Boolean {
        if (!forceUpdate && currentEndpoint == endpoint) return false
        if (endpoint != currentEndpoint) {
            viewModelScope.launch(Dispatchers.IO) {
                resetToneToDefault()
            }
        }
        currentEndpoint = endpoint
        return try {
            endpointManager.setValue(endpoint)
            true
        } catch (e: Exception) {
            // fall back when the value can't be set directly
            endpointManager.postValue(endpoint)
            true
        }
    }

    /**
     * Does nothing unless a try-example is pending. The flag is cleared right after the launch, so
     * a second call returns early even while the check is still running.
     */
    fun onTryExampleExecuted() {
        if (!isTryExample) return
        this.viewModelScope.launch {
            runTryExample()
        }
        stateFlow.update { it.copy(isLoading = false) }
        isTryExample = false
    }

    /**
     * Choosing a length also marks the options as not dirty.
     */
    fun setWritingLength(length: WritingLength) {
        updateOptions(optionsFlow.value.copy(writingLength = length, isOptionsDirty = false))
    }

    fun setEmailTone(tone: EmailToneOption) {
        updateOptions(optionsFlow.value.copy(emailTone = tone))
    }

    /**
     * The option shows at once, while persisting the language id happens on IO.
     */
    fun setSelectedLanguage(language: EmailLanguageOption) {
        updateOptions(optionsFlow.value.copy(language = language))
        viewModelScope.launch(Dispatchers.IO) {
            applySelectedLanguage(language)
        }
    }

    /**
     * Branches on currentEndpoint; the endpoint argument only chooses between synonym and antonym.
     * The input is stored before the launch, so lastInputText reflects it at once. For EMAIL, a
     * null part sets both email fields to null. Other endpoints send nothing.
     */
    private fun request(input: String? = null, data: EmailPart? = null, endpoint: Endpoint? = null) {
        when (currentEndpoint) {
            Endpoint.ANTONYM, Endpoint.SYNONYM -> {
                val resolvedEndpoint = endpoint ?: currentEndpoint
                requestEndpoint = resolvedEndpoint
                if (RemoteConfigs.isPerEndpointInputEnabled()) {
                    synonymInput = input
                } else {
                    defaultInput = input
                }
                viewModelScope.launch(Dispatchers.IO) {
                    requestWordLookup(resolvedEndpoint, input)
                }
            }

            Endpoint.DICTIONARY -> {
                requestEndpoint = Endpoint.DICTIONARY
                if (RemoteConfigs.isPerEndpointInputEnabled()) {
                    dictionaryInput = input
                } else {
                    defaultInput = input
                }
                viewModelScope.launch(Dispatchers.IO) {
                    requestDictionary(input)
                }
            }

            Endpoint.EMAIL -> {
                requestEndpoint = Endpoint.EMAIL
                emailTo = data?.receiver
                emailCc = data?.description
                viewModelScope.launch(Dispatchers.IO) {
                    requestEmail(data)
                }
            }

            else -> {}
        }
    }

    private suspend fun validateReplacement(
        errorSelected: GrammarError?,
        text: String
    ) = withContext(Dispatchers.Default) {
        validateReplacementContent(errorSelected, text)
    }

    // region what the home fragment reads and sets

    val endpoint: Endpoint get() = currentEndpoint

    /** The endpoint of the latest request (HomeUiEventCollector logs under it). */
    val remoteEndpoint: Endpoint? get() = requestEndpoint

    /** The email reply flow follows the feature version. */
    val emailReplyVersion: FeatureVersion get() = featureVersion

    /** True until the fragment's first setup with this view model. */
    var isFirstLaunch = true

    /** From the screen's arguments, read once by the fragment's first setup. */
    var argFrom: String? = null
    /**
     * Holds the content input from the arguments, set by applyArgs.
     */
    var pendingInput: String? = null

    /** Endpoint switches, delivered once to the observing view. */
    val appendOutput: androidx.lifecycle.LiveData<Endpoint> get() = endpointManager

    /** The tab the screen selects for an endpoint that arrived with the arguments. */
    val uiEvent = MutableSharedFlow<Endpoint>(replay = 1)

    /**
     * The same flow as stateHolder, typed as HomeUiState.
     */
    val dataState: kotlinx.coroutines.flow.StateFlow<HomeUiState> get() = stateFlow

    /** The result shown, for scrolling to new output. */
    val outputState = stateFlow.map { it.result }.distinctUntilChanged()

    val emailSettingState: kotlinx.coroutines.flow.StateFlow<ConfigurationsState> get() = optionsFlow

    val emailSuggestionState: kotlinx.coroutines.flow.StateFlow<EmailQuickTemplatesUiState> get() = templatesFlow

    /** A voice session's text before dictation and the prefix dictated words are added to. */
    var baseText: String? = null
    var prefixText: String? = null

    /** The words dictated so far in this voice session. */
    fun currentText(): String = baseText.orEmpty()

    var writingVersion: String? = null
    var writingLength: String = WritingLength.NORMAL.value

    var keyboardAutoOpened = false

    /** The input kept for the current endpoint while the view is gone. */
    var savedContent: String?
        get() = endpointInputs[currentEndpoint.key]
        set(value) = cacheEndpointInput(currentEndpoint, value)

    /** The email section's description and receiver. */
    val emailInputText: String? get() = emailCc
    val emailContextText: String? get() = emailTo

    /**
     * Reads the same field as emailInputText and content.
     */
    val originalContent: String? get() = emailCc

    /** The email section's receiver and description as the user types them. */
    var receiver: String?
        get() = emailTo
        set(value) { emailTo = value }
    var content: String?
        get() = emailCc
        set(value) { emailCc = value }

    /** An email request from the email section's inputs. */
    fun dispatchRequest(part: EmailPart) = request(data = part)

    /** The text of the latest request. */
    val lastInputText: String?
        get() = when (requestEndpoint) {
            // The remote flag picks the same field that request wrote for these endpoints. A null
            // requestEndpoint (no request yet) falls to the last branch.
            Endpoint.SYNONYM, Endpoint.ANTONYM -> if (RemoteConfigs.isPerEndpointInputEnabled()) synonymInput else defaultInput
            Endpoint.DICTIONARY -> if (RemoteConfigs.isPerEndpointInputEnabled()) dictionaryInput else defaultInput
            Endpoint.EMAIL, Endpoint.EMAIL_REPLY -> emailCc
            else -> if (RemoteConfigs.isPerEndpointInputEnabled()) grammarInput else defaultInput
        }

    /**
     * applyFeatureArgs runs first, so the emitted endpoint is the one the arguments chose. With
     * replay 1, a collector that subscribes later still gets it.
     */
    fun applyArgs(args: FeatureArgs) {
        applyFeatureArgs(args)
        argFrom = args.from
        pendingInput = args.contentInput
        uiEvent.tryEmit(currentEndpoint)
    }

    fun changeEndpoint(endpoint: Endpoint, forceUpdate: Boolean): Boolean = switchEndpoint(endpoint, forceUpdate)

    fun resetResult() {
        // Clears only the result. Other state fields and the loading flag stay as they are.
        updateState(stateFlow.value.copy(result = null))
    }

    /** Drops the current endpoint's kept input and result. */
    fun clearOutput() {
        // Stores an empty string rather than removing the entry, so savedContent then reads ""
        // instead of null.
        cacheEndpointInput(currentEndpoint, "")
        cachedResults.remove(currentEndpoint)
    }

    /** The input sent to the selected tool: grammar and paraphrase here, the word tools and email through request. */
    fun submit(input: String) {
        // REPHRASE uses the saved tone and length or STANDARD and NORMAL, plus the stored dialect
        // spec, without restoring defaults afterwards. EMAIL passes no type, so the selected
        // template's id is used. Other endpoints go to request, which sends only the word tools
        // and dictionary.
        when (currentEndpoint) {
            Endpoint.GRAMMAR -> grammarCheck(input)
            Endpoint.REPHRASE -> simpleParaphrase(input, savedTone ?: WritingTone.STANDARD.value, savedLength ?: WritingLength.NORMAL.value, UserPreferences.readParaphraseSpecification(), false)
            Endpoint.EMAIL -> generateEmail(input, null)
            else -> request(input, endpoint = currentEndpoint)
        }
    }

    /** A template picked on the templates screen, handed back as "<templateId>:<category>". */
    fun selectTemplateById(value: String) {
        // Splits at the last colon, so "a:b:WORKER" gives id "a:b" and category "WORKER". A value
        // with no colon yields the whole string for both parts. An unknown category, or a template
        // the lookup cannot find, leaves the selection unchanged.
        val templateId = value.substringBeforeLast(":")
        val category = EmailTemplateCategory.entries.firstOrNull { it.name == value.substringAfterLast(":") } ?: return
        getEmailTemplateByIdUseCase(templateId, category)?.let { setSelectedTemplate(it) }
    }

    /** The "try example" text: checked once as grammar, after which the example counts as used. */
    fun startTryExample(input: String) {
        // The text is stored before the flag is set, so onTryExampleExecuted passes its guard and
        // checks exactly this text.
        defaultInput = input
        isTryExample = true
        onTryExampleExecuted()
    }

    fun setShowTryExample(show: Boolean) {
        // Changed only in the flow, not in the restore buffer.
        stateFlow.update { it.copy(showTryExample = show) }
    }

    /** The humanizer's what's-new dialog shows until the user hides it for good. */
    fun checkShouldShowWhatsNewHumanizer() {
        // Reads the preference under the key enum's name. When the key is missing, the default
        // false means the dialog is shown.
        val hidden = baseSharePreference.getBool(SharedPreferenceKey.BOOL_HUMANIZER_INTRO_PERMANENT_HIDE.name, false)
        stateFlow.update { it.copy(showWhatsNewHumanizerDialog = !hidden) }
    }

    // endregion

    // Restores the buffered state into a fresh instance once a caller marked it for restore.
    private suspend fun observeStates() {
        // The flag is cleared before restoring, so the buffer is replayed into only one instance
        // per marking.
        if (!isRestored) return
        isRestored = false
        restoreState()
    }

    // Seeds the saved paraphrase settings from the preferences and the dialect from the resolver.
    private fun observeEvents() {
        savedTone = UserPreferences.getWritingTone()
        savedLength = UserPreferences.getWritingLength()
        savedDialect = getParaphraseDialectUseCase().dialect.code
    }

    /**
     * Keeps the loaded list and replaces only the selection, mirroring it to the buffer.
     */
    private fun applySelectedTemplate(template: EmailTemplateItem?) {
        val state = templatesFlow.value.copy(selectedTemplate = template)
        templatesFlow.value = state
        pendingTemplates = state
    }

    // Runs a request with the loading flag raised; success and failure go out as effects.
    private suspend fun runRequest(block: suspend () -> ai.fenribex.grammargpt.domain.model.Result<*>?, onSuccess: (ai.fenribex.grammargpt.domain.model.Result.Success<*>) -> Any?) {
        // On success, ResultEffect with the usage is emitted first, then the onSuccess value if it
        // is non-null. A Failure emits its error, and a null result emits ErrorEffect(null).
        // Loading is lowered only after the effects are emitted, and an emit waits when a
        // subscribed collector has filled the buffer.
        isProcessing = true
        setIsLoading(true)
        when (val result = block()) {
            is ai.fenribex.grammargpt.domain.model.Result.Success<*> -> {
                eventFlow.emit(ResultEffect(result.usage))
                onSuccess(result)?.let { eventFlow.emit(it) }
            }
            is ai.fenribex.grammargpt.domain.model.Result.Failure -> eventFlow.emit(ErrorEffect(result.error))
            null -> eventFlow.emit(ErrorEffect(null))
        }
        setIsLoading(false)
        isProcessing = false
    }

    /**
     * grammarInput is written whatever the remote flag. A locked tone returns a navigation with
     * history id 0 and no result, before any request or loading. Saved settings are written back
     * only after a real request, never on the locked path. trialConsumedTone is set only when the
     * gate allows the one trial for this tone.
     */
    private suspend fun runSimpleParaphrase(input: String, restoreDefaults: Boolean, tone: String, length: String, style: String?) {
        requestEndpoint = Endpoint.REPHRASE
        grammarInput = input
        // The tone lock of this user (remote config's flow): a locked tone opens the result screen
        // on its unlock bar with no request; a tone on its one free trial spends it there.
        val lock = ParaphraseToneLockGate.resolve(MainApplication.instance.isPremium(), null)
        paraphraseToneLockState = lock
        toneLockFlow = lock.flow
        if (lock.shouldApplyLock(tone)) {
            return eventFlow.emit(ParaphraseNavigationResult(0L, null, input, tone, length, style, isToneLocked = true, toneLockFlow = lock.flow.value))
        }
        // The home opens the V2 result: paraphrased as on that screen, with the dialect and, for the
        // mimic tone, the saved sample (ParaphraseUseCase).
        val request = ParaphraseRequest3(input, ParaphraseOptions(tone, length, style), UsageContext.IN_APP, getParaphraseDialectUseCase().dialect)
        runRequest({ paraphraseUseCase(request) }) {
            ParaphraseNavigationResult(it.historyId ?: 0L, (it.value as? ParaphraseOptions)?.result, input, tone, length, style, toneLockFlow = lock.flow.value,
                trialConsumedTone = tone.takeIf { ParaphraseToneLockGate.canUseTrialOnce(lock, tone) })
        }
        if (restoreDefaults) applySavedSettings()
    }

    // Paraphrases the current input with the saved tone and length (or the defaults).
    private suspend fun syncParaphraseOptionsAndRun(useSavedDefaults: Boolean) {
        // With useSavedDefaults false, STANDARD and NORMAL are used even if preferences hold other
        // values. With true, a missing preference falls back to the same values. No input means no
        // request.
        val tone = if (useSavedDefaults) UserPreferences.getWritingTone() ?: WritingTone.STANDARD.value else WritingTone.STANDARD.value
        val length = if (useSavedDefaults) UserPreferences.getWritingLength() ?: WritingLength.NORMAL.value else WritingLength.NORMAL.value
        val input = (if (RemoteConfigs.isPerEndpointInputEnabled()) grammarInput else defaultInput) ?: return
        runSimpleParaphrase(input, false, tone, length, UserPreferences.readParaphraseSpecification())
    }

    /**
     * The language falls back to "en", and the category to WORKER. An explicit emailType overrides
     * the selected template's id. A V1 feature, or a value that is not an EmailGenerateResult,
     * opens the composer with the history id; otherwise the result screen gets the body, subject
     * and these options.
     */
    private suspend fun runGenerateEmail(emailType: String?, describe: String) {
        requestEndpoint = Endpoint.EMAIL
        val options = optionsFlow.value
        val language = options.language?.languageCode ?: "en"
        val template = templatesFlow.value.selectedTemplate
        val generate = EmailGenerate(describe, emailType ?: template?.templateId, options.emailTone, options.writingLength, emailTo, template?.category ?: EmailTemplateCategory.WORKER, false, language, false)
        // The V1 section's email opens in the composer; the others' in the result screen, which regenerates with these options.
        runRequest({ emailGenerateUseCase(GenerateEmailParams(generate, UsageContext.IN_APP)) }) {
            val email = it.value as? EmailGenerateResult
            if (featureVersion == FeatureVersion.V1 || email == null) EmailNavigation(it.historyId ?: 0L, describe, emailTo)
            else NavigateToEmailResult(email.body, email.subject, generate)
        }
    }

    private suspend fun runGrammarCheck(input: String) {
        requestEndpoint = Endpoint.GRAMMAR
        // The checked text goes to whichever input the remote flag selects, so lastInputText
        // returns it.
        if (RemoteConfigs.isPerEndpointInputEnabled()) grammarInput = input else defaultInput = input
        runRequest({ grammarCheckUseCase(RequestParams(input, UsageContext.IN_APP)) }) {
            // The result is serialized for navigation. A value that is not a GrammarResult gives
            // null.
            GrammarCheckNavigation(it.historyId ?: 0L, (it.value as? GrammarResult)?.let { r -> serializeGrammarResultUseCase(r) }, input)
        }
    }

    private fun loadQuickEmailTemplatesData() {
        // Only WORKER templates are loaded. An existing selection is carried into the new state.
        val templates = getQuickEmailTemplatesUseCase.emailTemplatesRepository.getTemplates(EmailTemplateCategory.WORKER)
        val state = EmailQuickTemplatesUiState(templates, templatesFlow.value.selectedTemplate)
        templatesFlow.value = state
        pendingTemplates = state
    }

    private fun loadSavedLanguage() {
        // A missing or null preference becomes "". An id that Languages.findById does not know
        // leaves the current language option unchanged.
        val id = co.solvaza.library.extension.sharedPreferencesOf(baseSharePreference.context)
            .getString(SharedPreferenceKey.STRING_EMAIL_LANGUAGE.name, "") ?: ""
        savedLanguage = id
        Languages.findById(id)?.let { updateOptions(optionsFlow.value.copy(language = it)) }
    }

    // A new endpoint starts from the standard tone.
    private fun resetToneToDefault() {
        // After a switch, the next REPHRASE submit uses STANDARD until the preferences are read
        // again.
        savedTone = WritingTone.STANDARD.value
        updateOptions(optionsFlow.value.copy(isOptionsDirty = false))
    }

    // The example text was consumed: tell the screen, then check it.
    private suspend fun runTryExample() {
        // The consumed event goes out first. With no defaultInput, only the event is emitted and
        // nothing is checked.
        eventFlow.emit(TryExampleConsumed)
        val input = defaultInput ?: return
        runGrammarCheck(input)
    }

    private fun applySelectedLanguage(language: EmailLanguageOption) {
        savedLanguage = language.id
        PrefsWriter.put(baseSharePreference, SharedPreferenceKey.STRING_EMAIL_LANGUAGE, language.id)
    }

    private suspend fun requestWordLookup(endpoint: Endpoint, input: String?) {
        // A null input returns before runRequest, so no loading flag or effect is produced.
        val word = input ?: return
        val params = WordParams(word, UsageContext.IN_APP)
        // ANTONYM calls the antonym use case. Any other endpoint reaching here calls the synonym
        // one.
        runRequest({ if (endpoint == Endpoint.ANTONYM) antonymUseCase(params) else synonymUseCase(params) }) {
            SynonymNavigation(it.historyId ?: 0L, endpoint)
        }
    }

    private suspend fun requestDictionary(input: String?) {
        val word = input ?: return
        runRequest({ dictionaryUseCase(LookupParams(word, UsageContext.IN_APP)) }) {
            DictionaryNavigation(it.historyId ?: 0L)
        }
    }

    private suspend fun requestEmail(data: EmailPart?) {
        // On V3 the email section takes a received email, which goes to the reply endpoint.
        if (featureVersion == FeatureVersion.V3) return runEmailReply(data?.description ?: return)
        runGenerateEmail(null, data?.description ?: return)
    }

    private suspend fun runEmailReply(email: String) {
        // Only the received email text is sent; the other reply parameters are null.
        requestEndpoint = Endpoint.EMAIL_REPLY
        runRequest({ emailReplyUseCase(ReplyEmailParams(EmailReplyParams(email, null, null, null, null, null), UsageContext.IN_APP)) }) {
            val reply = it.value as? EmailReplyResult
            EmailReplyNavigation(reply?.senderIntent, reply?.replyText, email)
        }
    }

    // The selected error can be replaced only while the text still holds its original words.
    private fun validateReplacementContent(errorSelected: GrammarError?, text: String): Boolean {
        val error = errorSelected ?: return false
        return text.contains(error.wordError)
    }

    companion object {
        /**
         * Companion-level, so it is shared by every instance for the life of the process.
         * clearResults is its only writer here.
         */
        private val cache = ArrayList<Any>()

        /**
         * clearOutput removes entries by Endpoint. clearResults empties it for all instances.
         */
        private val cachedResults = LinkedHashMap<Any, Any>()

        /**
         * Keyed by Endpoint.key. The email entry holds comma-joined values that applyFeatureArgs
         * splits into receiver and description.
         */
        private val endpointInputs = mutableMapOf<String, String?>()

        /**
         * Null and empty count as equal. For example, (null, "") gives true, while ("a", "a ")
         * gives false because other inputs must match exactly.
         */
        fun areInputsEquivalent(input1: String?, input2: String?): Boolean = when {
            input1.isNullOrEmpty() && input2.isNullOrEmpty() -> true
            else -> input1 == input2
        }

        fun cacheEndpointInput(endpoint: Endpoint, value: String?) {
            endpointInputs[endpoint.key] = value
        }

        // region state buffer

        private var pendingState: HomeUiState? = null

        private var pendingOptions: ConfigurationsState? = null

        private var pendingTemplates: EmailQuickTemplatesUiState? = null

        /**
         * Read and cleared by observeStates when an instance starts.
         */
        private var isRestored = false

        // endregion
    }
}
