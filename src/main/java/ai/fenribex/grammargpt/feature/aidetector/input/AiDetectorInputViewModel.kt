/*
 * Holds the input side of the AI detector screen, where typed text and an attached file become
 * word counts, language checks and a detection request that spends word credit. Screen actions
 * arrive through onAction, which updates the single AiDetectorInputState flow and sends one-off
 * navigation or logging events through the events flow. A file moves from selectFile or
 * selectFileLater through UploadProgress, TextExtracted or ExtractionFailed actions to
 * completeUpload or handleFileError. A check runs handleCheckClicked, then runCheck, then
 * startProcessing, which stores the request in the use case's state so that retryLastFailed can
 * replay it. Credit comes from CreditPool flows collected from init and is spent only after a
 * check succeeds.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase

import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AiDetectorFileUploader
import unnamed.AiDetectorInputEvent
import unnamed.AiDetectorInputState
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BuyCreditsClicked
import unnamed.CheckClicked
import unnamed.CheckFailedDismissed
import unnamed.ClearClicked
import unnamed.CombinedText
import unnamed.CreditHistoryClicked
import unnamed.CreditHistoryDismissed
import unnamed.CreditHistoryState
import unnamed.CreditPool
import unnamed.CreditTransactionItem
import unnamed.DetectAiUseCase
import unnamed.DiscardFile
import unnamed.DocumentPayload
import unnamed.ExtractionFailed
import unnamed.FailureRetryClicked
import unnamed.FeatureEvents
import unnamed.FileImportAction
import unnamed.FileAttached
import unnamed.FileAttachment
import unnamed.FileImportStarted
import unnamed.FormatSpan
import unnamed.InfoClicked
import unnamed.LastCheckRequest
import unnamed.NoLastCheckRequest
import unnamed.ObserveCreditHistoryUseCase
import unnamed.OpenFilePicker
import unnamed.OpenOtherSource
import unnamed.OpenPaywall
import unnamed.PasteClicked
import unnamed.PasteFromClipboard
import unnamed.RecordSpendUseCase
import unnamed.RemoteConfigFlags
import unnamed.RemoveFileClicked
import unnamed.ReplaceTextCancelled
import unnamed.ReplaceTextConfirmed
import unnamed.RetryClicked
import unnamed.SpendSuccess
import unnamed.SubscriptionManager
import unnamed.TextChanged
import unnamed.TextExtracted
import unnamed.Throttle
import unnamed.UploadClicked
import unnamed.UploadFailedDismissed
import unnamed.UploadFileClicked
import unnamed.UploadLimitDismissed
import unnamed.UploadLimitPickAnother
import unnamed.UploadMenuDismissed
import unnamed.UploadOtherSourceClicked
import unnamed.UploadProgress
import unnamed.WordLimitExceeded
import unnamed.truncated
import unnamed.wordCount

/**
 * Several fields and the init block start coroutines in viewModelScope, so every job launched here
 * ends when the ViewModel is cleared.
 */
class AiDetectorInputViewModel(
    private val creditPool: CreditPool,
    private val observeCreditHistory: ObserveCreditHistoryUseCase,
    private val recordSpend: RecordSpendUseCase,
    private val detectAiUseCase: DetectAiUseCase,
    private val fileUploader: AiDetectorFileUploader,
    convertDocToHtml: ConvertDocToHtmlUseCase,
) : ViewModel() {

    val usageContext: UsageContext = UsageContext.IN_APP
    /**
     * True only when the second component of the remote flag, turned into a lowercase string, is
     * exactly "true". For example "TRUE" gives true and "yes" gives false. When true, typed text
     * is locked while a file is attached and the file-only paths below are enabled.
     */
    val isPremium: Boolean = TextUtils.equals(
        RemoteConfigFlags.aiDetectorFileUpload.second.toString().lowercase(Locale.ROOT),
        "true"
    )

    /**
     * The constructor is positional, so argument order must match AiDetectorInputState. isPremium
     * is passed in so the screen can read it from state.
     */
    private val _uiState = MutableStateFlow(
        AiDetectorInputState(
            "", false, true, false, false, emptyList(), 0L, CreditLoadState.Loading, false,
            10, false, false, 0, 0, null, false, isPremium, null, 0
        )
    )
    val uiState: StateFlow<AiDetectorInputState> = _uiState.asStateFlow()
    /**
     * Returns the MutableStateFlow itself, so callers can write state without going through
     * onAction.
     */
    val mutableUiState get() = _uiState

    private val _optionsState = MutableStateFlow(CreditHistoryState(emptyList(), false, 0L))
    val optionsState: StateFlow<CreditHistoryState> = _optionsState.asStateFlow()

    /**
     * The use case's state flow is shared here. startProcessing writes a LastCheckRequest into it,
     * and retryLastFailed reads that request back.
     */
    private val _creditState = detectAiUseCase.state
    val creditState: StateFlow<Any> = _creditState.asStateFlow()
    val creditFlow: StateFlow<Any> get() = creditState
    val mutableCreditFlow get() = _creditState
    /**
     * Returns whichever Throttle is current at read time. startProcessing replaces it for each
     * new, non-retry check, so an old reference stops following later checks.
     */
    val creditTracker get() = throttle

    /**
     * With replay 1, a collector that subscribes late can still get the last event, but emitEvent
     * clears that cache for every event except FileImportStarted.
     */
    private val _events = MutableSharedFlow<AiDetectorInputEvent>(
        replay = 1,
        extraBufferCapacity = 4,
    )
    val events: SharedFlow<AiDetectorInputEvent> = _events.asSharedFlow()

    /**
     * Replaced per fresh check and kept across retries, so its attempt value carries over into the
     * ApiSuccess and ApiFailure events of a retried check.
     */
    private var throttle = Throttle()
    /**
     * Each of these jobs is cancelled before it is relaunched, so only the most recent text or
     * check can write its result into state.
     */
    private var wordCountJob: Job? = null
    private var languageJob: Job? = null
    var processingJob: Job? = null

    /**
     * One key is used for observing credit, refreshing it, reading history, spending and recording
     * the spend, so all of these stay tied to the same feature.
     */
    private val featureValue: String = Endpoint.AI_DETECTOR.featureValue

    /**
     * The store's sink is onAction, so actions raised by the document viewer go through the same
     * dispatcher as screen actions.
     */
    val viewerStore = DocumentViewerStore(
        scope = viewModelScope,
        convertDocToHtml = convertDocToHtml,
        sink = ::onAction,
    )

    init {
        // The collectors start before the refresh, so the refreshed credit value is observed as
        // soon as the pool publishes it.
        observeCreditPool()
        observeCreditHistoryFlow()
        loadInitialCredit()
        // Only in isPremium mode is the viewer released when the attachment list empties.
        if (isPremium) releaseViewerWhenFileGone()
    }

    // ═══════════════════════════════════════════════════════════════
    // Credit
    // ═══════════════════════════════════════════════════════════════

    private fun observeCreditPool() {
        viewModelScope.launch {
            // Every credit value the pool publishes for this feature replaces wordCredit, which
            // runCheck and CreditHistoryClicked compare against zero and against the word count.
            creditPool.observeCredit(featureValue).collect { credit ->
                _uiState.getAndUpdate { it.copy(wordCredit = credit) }
            }
        }
    }

    private fun observeCreditHistoryFlow() {
        viewModelScope.launch {
            // Each emitted history list replaces the items of the credit history sheet.
            observeCreditHistory(featureValue).collect { history ->
                _optionsState.getAndUpdate { it.copy(items = history) }
            }
        }
    }

    fun refreshCredit() = loadInitialCredit()

    /**
     * The refresh result sets creditLoadState. handleCheckClicked ignores taps while it is Loading
     * and retries the refresh when it is Failed.
     */
    private fun loadInitialCredit() {
        viewModelScope.launch {
            val loaded = creditPool.refresh(featureValue)
            _uiState.getAndUpdate {
                it.copy(creditLoadState = if (loaded) CreditLoadState.Loaded else CreditLoadState.Failed)
            }
        }
    }

    private fun releaseViewerWhenFileGone() {
        viewModelScope.launch {
            // The list starts empty, so release runs once at start. distinctUntilChanged then
            // limits further releases to each change from non-empty to empty, not to every state
            // update.
            _uiState.map { it.attachments.isEmpty() }.distinctUntilChanged().collect { empty ->
                if (empty) viewerStore.release()
            }
        }
    }

    suspend fun doSpend(wordCount: Long) {
        // Nothing is recorded unless the pool reports SpendSuccess, so a failed spend leaves no
        // history row.
        val result = creditPool.spend(featureValue, wordCount)
        if (result !is SpendSuccess) return
        val now = System.currentTimeMillis()
        // Written straight through the use case's repository with the current wall-clock time in
        // milliseconds.
        recordSpend.repository.insert(
            CreditTransactionItem(0L, CreditTransactionType.SPEND, wordCount, featureValue, now)
        )
    }

    suspend fun emitEvent(event: AiDetectorInputEvent) {
        _events.emit(event)
        // Only the import-start event stays in the replay cache
        if (event !is FileImportStarted) {
            // Clearing the cache keeps a later subscriber, such as a recreated screen, from
            // handling a stale navigation event a second time.
            _events.resetReplayCache()
        }
    }

    fun fireEvent(action: AiDetectorInputEvent) {
        // Lets non-suspending callers such as onAction emit without waiting. Each call launches
        // its own coroutine.
        viewModelScope.launch {
            emitEvent(action)
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // Action dispatcher
    // ═══════════════════════════════════════════════════════════════

    fun onAction(action: AiDetectorInputAction) {
        when (action) {
            is TextChanged -> onTextChanged(action.text)
            InfoClicked -> FeatureEvents.logInfoOpen(Endpoint.AI_DETECTOR, PageScreen.AI_DETECTOR)
            // Typed text is cleared but files are kept, so the word count falls back to the file
            // words. For example, 20 typed words plus a 300-word file gives 320 before the clear
            // and 300 after it. Languages are marked supported again without a new detection run.
            ClearClicked -> {
                if (wordCountJob?.isActive == true) wordCountJob?.cancel()
                if (languageJob?.isActive == true) languageJob?.cancel()
                _uiState.getAndUpdate {
                    it.copy(
                        text = "",
                        areLanguagesSupported = true,
                        isDetectingLanguage = false,
                        wordCount = it.fileWordCount,
                        lastInputSource = null,
                    )
                }
            }
            PasteClicked -> {
                FeatureEvents.logPaste(Endpoint.AI_DETECTOR, PageScreen.AI_DETECTOR)
                // Recorded so runCheck can report "clipboard" as the input type when no single
                // file decides it.
                _uiState.getAndUpdate { it.copy(lastInputSource = "clipboard") }
                fireEvent(PasteFromClipboard)
            }
            CheckClicked -> handleCheckClicked()
            RetryClicked -> retryLastFailed()
            UploadClicked -> {
                val page = PageScreen.AI_DETECTOR
                Analytics.logEvent(
                    AnalyticsEvent(
                        eventName = "tap_upload",
                        params = mapOf(
                            "page_name" to page.value,
                            "is_premium" to SubscriptionManager.getInstance().isPremium().toString(),
                        ),
                    )
                )
                _uiState.getAndUpdate { it.copy(showUploadMenu = true) }
            }
            UploadMenuDismissed -> _uiState.getAndUpdate { it.copy(showUploadMenu = false) }
            UploadOtherSourceClicked -> {
                _uiState.getAndUpdate { it.copy(showUploadMenu = false) }
                fireEvent(OpenOtherSource)
            }
            UploadFileClicked -> {
                _uiState.getAndUpdate { it.copy(showUploadMenu = false) }
                fireEvent(OpenFilePicker)
            }
            is RemoveFileClicked -> {
                // The text is read before the update and reused for language detection, so only
                // the remaining files' probes count next to it.
                val removedId = action.id
                val currentText = _uiState.value.text
                // recalcWordCounts recomputes both totals from scratch, so the removed file's
                // words drop out of wordCount.
                _uiState.getAndUpdate { state ->
                    state.copy(attachments = state.attachments.filter { it.id != removedId })
                        .recalcWordCounts()
                }
                scheduleLanguageDetection(currentText)
            }
            UploadLimitDismissed -> _uiState.getAndUpdate { it.copy(showUploadLimitSheet = false) }
            UploadLimitPickAnother -> {
                _uiState.getAndUpdate { it.copy(showUploadLimitSheet = false) }
                fireEvent(OpenFilePicker)
            }
            CheckFailedDismissed -> _uiState.getAndUpdate { it.copy(showCheckFailedSheet = false) }
            FailureRetryClicked -> {
                // Read before both sheet flags are cleared, because it decides between choosing a
                // file again and replaying the last check.
                val wasUploadFailure = _uiState.value.showUploadFailedSheet
                _uiState.getAndUpdate {
                    it.copy(showCheckFailedSheet = false, showUploadFailedSheet = false)
                }
                if (wasUploadFailure) {
                    fireEvent(OpenFilePicker)
                } else {
                    retryLastFailed()
                }
            }
            UploadFailedDismissed -> _uiState.getAndUpdate { it.copy(showUploadFailedSheet = false) }
            ReplaceTextConfirmed -> {
                // Only acts when selectFile parked a file because text was present. Without a
                // parked file the confirmation does nothing.
                val pending = _uiState.value.pendingFile
                if (pending != null) {
                    // The pending count for the old text is cancelled so it cannot add those words
                    // back after the text is cleared.
                    if (wordCountJob?.isActive == true) wordCountJob?.cancel()
                    // Text is cleared before selectFileLater, so its recalcWordCounts counts only
                    // file words.
                    _uiState.getAndUpdate { it.copy(text = "", lastInputSource = null) }
                    selectFileLater(pending)
                    scheduleLanguageDetection("")
                }
            }
            ReplaceTextCancelled -> {
                val pending = _uiState.value.pendingFile
                if (pending != null) {
                    // The parked file is announced for discarding before it is dropped from state,
                    // so whoever handles the event still gets its id.
                    fireEvent(DiscardFile(pending.id))
                    _uiState.getAndUpdate { it.copy(pendingFile = null) }
                }
            }
            is UploadProgress -> {
                val id = action.id
                val current = _uiState.value.attachments.firstOrNull()
                // Progress is applied only for the first attachment while it is still uploading.
                // Late progress for a replaced or finished file is ignored.
                if (current != null && current.id == id && current.isUploading) {
                    _uiState.getAndUpdate { it.copy(uploadProgressPercent = action.percent) }
                }
            }
            is TextExtracted -> {
                val eid = action.fileId
                val matchedAttachment = _uiState.value.attachments.firstOrNull { it.id == eid }
                // Text that arrives for a removed file, or for a file that already failed or
                // finished, is dropped.
                if (matchedAttachment == null || !matchedAttachment.isUploading) return
                val etext = action.text
                if (etext.isBlank()) {
                    handleFileError(DocumentError.NoText, eid)
                    return
                }
                val ecount = etext.wordCount()
                // For example, 30 extracted words is below FILE_MIN_WORDS. The count is stored on
                // the attachment first, so logFileError reports 30 for the TooShort error.
                if (ecount < FILE_MIN_WORDS) {
                    _uiState.getAndUpdate { state ->
                        state.copy(attachments = state.attachments.map {
                            if (it.id == eid) it.copy(extractedWordCount = ecount) else it
                        })
                    }
                    handleFileError(DocumentError.TooShort, eid)
                    return
                }
                // completeUpload rebuilds the attachment list, so the page count is written
                // afterwards, onto the attachment it produced.
                completeUpload(eid, matchedAttachment.payload.copy(parsedText = etext))
                _uiState.getAndUpdate { state ->
                    state.copy(attachments = state.attachments.map {
                        if (it.id == eid) it.copy(pageCount = action.pageCount) else it
                    })
                }
            }
            is ExtractionFailed -> {
                val eid = action.id
                // Goes through handleFileError, so an unknown id does nothing and a known one is
                // marked failed and logged.
                handleFileError(action.error, eid)
            }
            CreditHistoryClicked -> {
                // With zero or negative credit, the history sheet is skipped and the paywall opens
                // instead.
                if (_uiState.value.wordCredit <= 0L) {
                    fireEvent(OpenPaywall)
                } else {
                    _optionsState.getAndUpdate { it.copy(showOptions = true) }
                }
            }
            CreditHistoryDismissed -> _optionsState.getAndUpdate { it.copy(showOptions = false) }
            BuyCreditsClicked -> {
                fireEvent(OpenPaywall)
            }
        }
    }

    private fun handleCheckClicked() {
        val state = _uiState.value
        // Empty input, a file carrying an error, or a check already being prepared stops the tap
        // before any credit work.
        if (state.wordCount == 0 || state.hasAnyFlaggedFile || state.isPreparingCheck) return
        val loadState = state.creditLoadState
        if (loadState == CreditLoadState.Loading) return
        // A failed credit load is retried on tap, and the check runs only if this refresh
        // succeeds. A second failure just leaves the state Failed.
        if (loadState == CreditLoadState.Failed) {
            viewModelScope.launch {
                val loaded = creditPool.refresh(featureValue)
                _uiState.getAndUpdate {
                    it.copy(creditLoadState = if (loaded) CreditLoadState.Loaded else CreditLoadState.Failed)
                }
                // runCheck checks the current state again, because text or files may have changed
                // while the refresh was suspended.
                if (loaded) runCheck()
            }
            return
        }
        runCheck()
    }

    // ═══════════════════════════════════════════════════════════════
    // Input handling
    // ═══════════════════════════════════════════════════════════════

    fun onTextChanged(text: String) {
        val current = _uiState.value
        // Because || binds looser than &&, this returns when the text is unchanged, or when
        // isPremium is set and a file is attached, which locks typing while a file is present.
        if (text == current.text || isPremium && current.attachments.isNotEmpty()) return
        _uiState.getAndUpdate { it.copy(text = text) }
        scheduleLanguageDetection(text)
        scheduleWordCountRecompute(text)
    }

    private fun scheduleWordCountRecompute(text: String) {
        if (wordCountJob?.isActive == true) wordCountJob?.cancel()
        wordCountJob = viewModelScope.launch {
            // Counting runs on Dispatchers.Default so long text does not block the main thread.
            // fileWordCount is read at update time, so a file finished in the meantime is still
            // counted.
            val textWords = withContext(Dispatchers.Default) { text.wordCount() }
            _uiState.getAndUpdate { it.copy(wordCount = textWords + it.fileWordCount) }
        }
    }

    fun scheduleLanguageDetection(inputText: String) {
        if (languageJob?.isActive == true) languageJob?.cancel()

        // Sends at most INPUT_TEXT_MAX_LENGTH characters of the typed text, plus every non-empty
        // file probe, as separate parts in one language check.
        val parts = buildList {
            if (inputText.isNotEmpty()) {
                add(inputText.truncated(INPUT_TEXT_MAX_LENGTH))
            }
            for (file in _uiState.value.attachments) {
                val probe = file.languageProbe
                if (probe.isNotEmpty()) add(probe)
            }
        }

        // With nothing to check, languages count as supported, so an empty input never blocks a
        // check on language.
        if (parts.isEmpty()) {
            _uiState.getAndUpdate { it.copy(areLanguagesSupported = true, isDetectingLanguage = false) }
            return
        }

        // Set before launching so the screen shows detection in progress right away. Only the job
        // that is not cancelled clears it.
        _uiState.getAndUpdate { it.copy(isDetectingLanguage = true) }
        languageJob = viewModelScope.launch {
            val supported = detectAiUseCase.isLanguageSupported(parts)
            _uiState.getAndUpdate {
                it.copy(areLanguagesSupported = supported, isDetectingLanguage = false)
            }
        }
    }

    /**
     * Files count as a single upload only in isPremium mode, and only the first attachment is
     * returned.
     */
    fun getSingleFile(state: AiDetectorInputState): FileAttachment? =
        if (isPremium) state.attachments.firstOrNull() else null

    /**
     * Unlike ClearClicked, this also drops attachments and the pending file, so both word counts
     * return to 0.
     */
    fun resetInput() {
        if (wordCountJob?.isActive == true) wordCountJob?.cancel()
        if (languageJob?.isActive == true) languageJob?.cancel()
        _uiState.getAndUpdate {
            it.copy(
                text = "",
                areLanguagesSupported = true,
                isDetectingLanguage = false,
                attachments = emptyList(),
                wordCount = 0,
                fileWordCount = 0,
                lastInputSource = null,
                pendingFile = null,
            )
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // Upload handling
    // ═══════════════════════════════════════════════════════════════

    fun selectFile(selectedFile: FileAttachment) {
        // When text is already present, the file waits in pendingFile until ReplaceTextConfirmed
        // or ReplaceTextCancelled resolves it.
        if (_uiState.value.text.isNotEmpty()) {
            _uiState.getAndUpdate { it.copy(pendingFile = selectedFile) }
            return
        }
        selectFileLater(selectedFile)
    }

    fun selectFileLater(selectedFile: FileAttachment) {
        // Any existing file is announced for discarding, then replaced, so the list holds only the
        // new file after this call.
        val oldFile = _uiState.value.attachments.firstOrNull()
        if (oldFile != null) {
            fireEvent(DiscardFile(oldFile.id))
        }
        _uiState.getAndUpdate {
            it.copy(
                attachments = listOf(selectedFile),
                pendingFile = null,
                uploadProgressPercent = 0,
            ).recalcWordCounts()
        }
        fireEvent(FileAttached)
    }

    fun completeUpload(id: String, payload: DocumentPayload) {
        val state = _uiState.value
        val matchedAttachment = state.attachments.firstOrNull { it.id == id }

        // In isPremium mode, a payload whose attachment is no longer listed is ignored. Otherwise
        // the payload is processed even without a match.
        if (!isPremium || matchedAttachment != null) {
            // Blank parsed text removes the attachment and shows the upload-failed sheet. A fail
            // event is logged only when the attachment was found, since the display name and size
            // come from it.
            if (payload.parsedText.isBlank()) {
                _uiState.getAndUpdate { current ->
                    current.copy(
                        attachments = current.attachments.filter { it.id != id },
                        showUploadFailedSheet = true,
                    ).recalcWordCounts()
                }
                if (matchedAttachment != null) {
                    logUploadEvent(
                        status = "fail",
                        filename = payload.filename,
                        displayName = matchedAttachment.displayName,
                        fileSizeBytes = matchedAttachment.sizeBytes,
                        kind = payload.kind,
                    )
                }
            } else {
                // The probe keeps at most INPUT_TEXT_MAX_LENGTH characters and is later sent to
                // scheduleLanguageDetection.
                val displayText = payload.parsedText.truncated(INPUT_TEXT_MAX_LENGTH)
                // Built from the state read at entry. Clearing isUploading is what later makes
                // TextExtracted and UploadProgress ignore this file.
                val nextAttachments = state.attachments.map {
                    if (it.id == id) {
                        it.copy(
                            payload = payload,
                            languageProbe = displayText,
                            isUploading = false,
                        )
                    } else {
                        it
                    }
                }
                // Counts words across every attachment's full parsed text, not the truncated
                // probe. For example, a 1,200-word file plus 40 typed words gives wordCount 1240
                // and fileWordCount 1200.
                val fileWords = nextAttachments.sumOf { it.payload.parsedText.wordCount() }
                val inputText = state.text
                val textWords = inputText.wordCount()

                _uiState.getAndUpdate {
                    it.copy(
                        attachments = nextAttachments,
                        wordCount = textWords + fileWords,
                        fileWordCount = fileWords,
                    )
                }
                // Runs again so the new file probe joins the typed text in the language check.
                scheduleLanguageDetection(inputText)

                Analytics.setInputSource("file")
                logUploadEvent(
                    status = "success",
                    filename = payload.filename,
                    displayName = matchedAttachment?.displayName,
                    fileSizeBytes = matchedAttachment?.sizeBytes ?: 0L,
                    kind = payload.kind,
                )

                if (isPremium) {
                    val page = PageScreen.AI_DETECTOR_PREVIEW
                    Analytics.logEvent(
                        AnalyticsEvent(
                            eventName = "page_access",
                            params = mapOf(
                                "page_name" to page.value,
                                "is_premium" to SubscriptionManager.getInstance().isPremium().toString(),
                            ),
                        )
                    )
                }
            }
        }
    }

    fun handleFileError(error: DocumentError, itemId: String) {
        // Unknown ids return early, so nothing is marked and no event is logged for a file that
        // has already been removed.
        val file = _uiState.value.attachments.firstOrNull { it.id == itemId } ?: return
        markItemFailed(error, itemId)
        val payload = file.payload
        logUploadEvent("fail", payload.filename, file.displayName, file.sizeBytes, payload.kind)
        logFileError(error, payload.kind, file.extractedWordCount)
    }

    /**
     * Only the matching attachment changes. Clearing isUploading makes later progress and
     * extraction results for it be ignored.
     */
    fun markItemFailed(error: DocumentError?, itemId: String?) {
        _uiState.getAndUpdate { state ->
            state.copy(attachments = state.attachments.map {
                if (it.id == itemId) {
                    it.copy(isUploading = false, error = error)
                } else {
                    it
                }
            })
        }
    }

    fun logFileError(error: DocumentError, kind: FileKind?, wordCount: Int) {
        // Nothing is logged outside isPremium mode.
        if (!isPremium) return
        // The when has no else branch, so a new DocumentError value must get a reason here before
        // this compiles.
        val reason = when (error) {
            DocumentError.Password -> "file_password"
            DocumentError.Corrupted -> "file_corrupted"
            DocumentError.NoText -> "file_no_text"
            DocumentError.TooShort -> "under_min_length"
            DocumentError.Unsupported -> "file_unsupported"
            DocumentError.TooLarge -> "over_file_size"
            DocumentError.Failed -> "something_wrong"
        }
        // Reports the kind's first extension, or null when the kind or its extension list is
        // missing or empty.
        val fileType = kind?.extensions?.firstOrNull()
        Analytics.logFileError(
            wordCount = wordCount,
            source = "upload_file",
            reason = reason,
            fileType = fileType,
        )
    }

    // ═══════════════════════════════════════════════════════════════
    // Processing
    // ═══════════════════════════════════════════════════════════════

    fun retryLastFailed() {
        // Works only while the use case's state still holds the request that startProcessing
        // stored. Any other value makes this a no-op.
        val failed = _creditState.value as? LastCheckRequest ?: return
        val creditExhausted = _uiState.value.wordCredit <= 0L
        val text = failed.text
        // With no credit left, 0 is passed and the check runs as limit-reached, so startProcessing
        // will not spend. Otherwise words are recounted from the stored text.
        val wordCount = if (creditExhausted) 0L else text.wordCount().toLong()
        startProcessing(
            text = text,
            spanList = failed.spans,
            wordCount = wordCount,
            isFromRetry = true,
            isLimitReached = creditExhausted,
            plainTextOffset = failed.startOffset,
        )
    }

    fun runCheck() {
        val state = _uiState.value
        // Repeats the guards from handleCheckClicked, because this is also called after an
        // asynchronous credit refresh.
        if (state.wordCount == 0 || state.hasAnyFlaggedFile) return
        val inputText = state.text
        val attachments = state.attachments
        val combinedInput = buildCombinedText(inputText, attachments)
        val singleFile = getSingleFile(state)
        // A single file reports "upload_file". Otherwise the type is the last recorded input
        // source, which can be null and is then left out of the event.
        val type = if (singleFile != null) "upload_file" else state.lastInputSource
        val extension = singleFile?.payload?.kind?.extensions?.firstOrNull()
        val combinedText = combinedInput.text
        val wordCount = state.wordCount
        val wordCredit = state.wordCredit
        // The click is logged before the language and credit checks, so blocked checks are logged
        // too. At most CLICK_CHECK_TEXT_LIMIT characters of text are sent.
        Analytics.logEvent(
            AnalyticsEvent(
                eventName = "aid_click_check",
                params = buildMap {
                    put("value", combinedText.truncated(CLICK_CHECK_TEXT_LIMIT))
                    if (type != null) put("type", type)
                    if (extension != null) put("file_type", extension)
                    put("word_input", wordCount.toString())
                    put("word_quota", wordCredit.toString())
                }
            )
        )
        // Unsupported languages stop the check with no further event from here.
        if (!state.areLanguagesSupported) return

        // Blocks only when some credit remains but not enough. For example, 800 words against 500
        // credit is blocked, while 800 words against 0 credit passes through as a limit-reached
        // check.
        if (wordCredit > 0L && wordCount > wordCredit) {
            FeatureEvents.logQuotaReached(
                Endpoint.AI_DETECTOR,
                usageContext,
                PageScreen.AI_DETECTOR,
                null,
                null
            )
            Analytics.logEvent(
                AnalyticsEvent(
                    eventName = "aid_chars_limit_alert",
                    params = mapOf(
                        "word_input" to wordCount.toString(),
                        "word_quota" to wordCredit.toString(),
                        "is_premium" to SubscriptionManager.getInstance().isPremium().toString()
                    )
                )
            )
            fireEvent(
                WordLimitExceeded(
                    wordCount,
                    wordCredit
                )
            )
            return
        }

        val page = PageScreen.AI_DETECTOR
        Analytics.logEvent(
            AnalyticsEvent(
                eventName = "ai_detector_check",
                params = mapOf(
                    "page_name" to page.value,
                    "is_premium" to SubscriptionManager.getInstance().isPremium().toString()
                )
            )
        )

        // With credit exhausted, the check still runs, but with a word count of 0, so it never
        // spends, and no file is uploaded.
        val creditExhausted = wordCredit <= 0L
        val previewLen = if (creditExhausted) 0L else wordCount.toLong()
        if (!creditExhausted && singleFile != null) {
            fileUploader.upload(singleFile)
        }
        // Position of the checked text inside the file's text when only a file was provided
        val pendingFileOffset =
            if (isPremium && inputText.isBlank()) {
                // combinedText is the trimmed file text, so this is the number of leading
                // characters that trimming removed. For example, "  Hello" gives 2. A result of -1
                // becomes null.
                attachments.firstOrNull()?.payload?.parsedText?.indexOf(combinedText)?.takeIf { it >= 0 }
            } else {
                null
            }

        startProcessing(
            combinedText,
            combinedInput.spans,
            previewLen,
            isFromRetry = false,
            isLimitReached = creditExhausted,
            plainTextOffset = pendingFileOffset
        )
    }

    fun startProcessing(
        text: String,
        spanList: List<FormatSpan>,
        wordCount: Long,
        isFromRetry: Boolean,
        isLimitReached: Boolean,
        plainTextOffset: Int?,
    ) {
        // Cancelling the previous run keeps an older request from finishing after this one and
        // spending or reporting out of order.
        if (processingJob?.isActive == true) processingJob?.cancel()

        if (!isFromRetry) {
            // A fresh check gets a new Throttle, while a retry keeps the old one, so its attempt
            // value carries over.
            throttle = Throttle()
        }
        if (isLimitReached) {
            Analytics.logEvent(
                AnalyticsEvent(
                    eventName = "aid_limit_processing",
                    params = mapOf(
                        "page_name" to PageScreen.AI_DETECTOR.value,
                        "is_premium" to SubscriptionManager.getInstance().isPremium().toString()
                    )
                )
            )
        }

        processingJob = viewModelScope.launch {
            // Stored before the request so that retryLastFailed can replay it if the call fails.
            _creditState.value = LastCheckRequest(
                text = text,
                spans = spanList,
                startOffset = plainTextOffset,
            )
            val succeeded = detectAiUseCase(text, isLimitReached)
            // The screen logs the outcome; a check that could not reach the server also says so.
            when (val outcome = detectAiUseCase.lastResult) {
                is Result.Success -> emitEvent(FileImportAction.ApiSuccess(text, outcome.usage, throttle.attempt))
                is Result.Failure -> {
                    // Every failure is reported. An IOException additionally triggers the
                    // connection-error event.
                    emitEvent(FileImportAction.ApiFailure(outcome.error, throttle.attempt))
                    if (outcome.error is IOException) emitEvent(FileImportAction.ShowConnectionError)
                }
                null -> Unit
            }
            // Credit is spent only after success, and never when wordCount is 0, as it is on
            // limit-reached checks and retries.
            if (succeeded && wordCount > 0L) {
                doSpend(wordCount)
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // Cleanup
    // ═══════════════════════════════════════════════════════════════

    override fun onCleared() {
        // Stops the viewer's load, render and convert jobs and clears the references.
        // viewModelScope itself is cancelled by the ViewModel when it is cleared.
        val store = viewerStore
        store.loadJob?.cancel()
        store.loadJob = null
        store.renderJob?.cancel()
        store.renderJob = null
        store.convertJob?.cancel()
        store.convertJob = null
    }

    companion object {
        private const val FILE_MIN_WORDS = 50

        /**
         * The typed text comes first, then each file's text. Each part is trimmed, and blank parts
         * are dropped before joining.
         */
        fun buildCombinedText(text: String, attachments: List<FileAttachment>): CombinedText {
            val parts = buildList {
                add(CombinedText(text))
                for (file in attachments) {
                    add(CombinedText(file.payload.parsedText, file.payload.formatSpans))
                }
            }.map { it.trimmed() }.filter { !it.text.isBlank() }

            // Parts are joined with "\n\n", so each part's spans are shifted by its offset in the joined text
            val spans = ArrayList<FormatSpan>()
            var offset = 0
            // For example, typed "ab" and a file "xyz" with a span from 0 to 1 give "ab\n\nxyz",
            // and the span becomes 4 to 5, which is 2 for "ab" plus 2 for the separator.
            parts.forEachIndexed { index, part ->
                if (index > 0) {
                    offset += 2
                }
                for (span in part.spans) {
                    spans.add(span.copy(start = span.start + offset, end = span.end + offset))
                }
                offset += part.text.length
            }
            return CombinedText(parts.joinToString("\n\n") { it.text }, spans)
        }

        /**
         * Each call gets a random UUID id. An attachment created with an error starts already
         * failed rather than uploading.
         */
        fun createAttachment(
            filename: String,
            kind: FileKind,
            sizeBytes: Long,
            displayName: String?,
            error: DocumentError?,
        ): FileAttachment = FileAttachment(
            id = UUID.randomUUID().toString(),
            payload = DocumentPayload(filename, kind),
            isUploading = error == null,
            sizeBytes = sizeBytes,
            displayName = displayName,
            error = error,
        )

        /**
         * Recomputes both totals from the current text and every attachment's parsed text, so the
         * file words are never added twice.
         */
        private fun AiDetectorInputState.recalcWordCounts(): AiDetectorInputState {
            val fileWords = attachments.sumOf { it.payload.parsedText.wordCount() }
            return copy(wordCount = text.wordCount() + fileWords, fileWordCount = fileWords)
        }

        fun logUploadEvent(
            status: String,
            filename: String?,
            displayName: String?,
            fileSizeBytes: Long,
            kind: FileKind?,
        ) {
            // Uses a non-blank display name first, then a non-blank file name, and otherwise an
            // empty string.
            val value = displayName?.takeIf { !it.isBlank() }
                ?: filename?.takeIf { !it.isBlank() }
                ?: ""
            val fileType = kind?.extensions?.firstOrNull() ?: ""

            Analytics.logEvent(
                AnalyticsEvent(
                    eventName = "upload_file",
                    params = mapOf(
                        "status" to status,
                        "value" to value,
                        "file_size" to String.format(
                            Locale.US,
                            "%.2f",
                            fileSizeBytes / 1E6
                        ),
                        "file_type" to fileType,
                        "is_premium" to SubscriptionManager.getInstance().isPremium().toString()
                    )
                )
            )
        }
    }
}

/**
 * Caps the typed text sent for language detection and the file text kept as a language probe.
 */
internal const val INPUT_TEXT_MAX_LENGTH = 10000

/**
 * Caps the text sent in the value parameter of the check-click analytics event.
 */
internal const val CLICK_CHECK_TEXT_LIMIT = 99
