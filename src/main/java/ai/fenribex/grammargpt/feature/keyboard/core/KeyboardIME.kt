package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import android.view.LayoutInflater
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import ai.fenribex.grammargpt.feature.keyboard.KeyboardAction
import ai.fenribex.grammargpt.feature.keyboard.StripType
import ai.fenribex.grammargpt.core.managers.PremiumManager
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View
import ai.fenribex.grammargpt.feature.keyboard.base.BaseGmKeyboard
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import android.view.View
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import androidx.core.view.isVisible
import ai.fenribex.grammargpt.core.common.EmojiInitializer
import unnamed.KeyboardVersions
import unnamed.getPrimaryBackgroundColor
import unnamed.getPrimaryTextColor
import unnamed.KeyboardRequestParams
import unnamed.hide
import unnamed.show
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.views.BaseApplication
import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import ai.fenribex.grammargpt.feature.keyboard.ext.imeChangeFlow
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import ai.fenribex.speechtotext.api.SpeechAPI
import org.koin.core.context.GlobalContext
import com.android.ngram_text_prediction.WordPredictor
import com.android.gmkeyboard.core.BaseKeyboardIME
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.IdleInputListener
import unnamed.KeyboardBinder2
import unnamed.KeyboardUiUpdateParams
import unnamed.RemoteConfigs
import unnamed.SpanUtils
import unnamed.UsageCounter
import unnamed.createTypefaceString
import unnamed.ViewUtils
import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.feature.keyboard.VoiceController
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.emoji2.emojipicker.EmojiViewItem
import unnamed.DefaultKeyboardBinder
import unnamed.EmailBinder
import unnamed.FeatureResultBinder
import unnamed.KeyboardActions
import unnamed.KeyboardHolder
import unnamed.KeyboardViewDetacher
import unnamed.ParaphraseKeyboardBinder
import unnamed.TranslateKeyboardBinder
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboard
import android.content.Context
import unnamed.remainingFreeUsage
import unnamed.KeyboardIMEActionHandler
import unnamed.KeyboardUiModeUtils
import ai.fenribex.grammargpt.keyboard.ThemeController

class KeyboardIME : BaseKeyboardIME<LayoutKeyboardBinding>() {
    /** The text before the cursor, published after each key for prediction. */
    val stateFlow = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    var ngramPredictor: WordPredictor? = null
    val tabListener = KeyboardImeListener(this)
    var featureFlags = FeatureFlags()

    /** The word autocorrect put in last. */
    var pendingText: String? = null

    /** The preferences the keyboard size is read from and stored in. */
    val purchaseManager: BaseSharePreference get() = KeyboardSettingHelper.manager

    /** Key height in pixels for a keyboard size setting. */
    fun keyHeightFor(mode: KeyboardHeightMode): Float = resources.getDimension(
        when (mode) {
            KeyboardHeightMode.SHORT -> R.dimen.key_height_small
            KeyboardHeightMode.NORMAL -> R.dimen.key_height
            KeyboardHeightMode.TALL -> R.dimen.key_height_large
        }
    )

    /** The state the keyboard window shows (a KeyboardBinder2), with the tab its tools work for. */
    val stateMachine = KeyboardStateMachine()
    val stateHolder get() = stateMachine

    fun transitionTo(state: KeyboardBinder2) {
        // An equal state is not bound again (a panel's bind replays its loading into the handler that moves here).
        if (state == stateMachine.current) return
        // The email tab's prompt takes the keys; every other state types into the app's field.
        ownInputField = if (state is KeyboardViewDetacher) binding?.keyboardTopBarV2?.binding?.topbarCompose?.composeInputView?.getEditText() else null
        (stateMachine.current as? KeyboardState)?.let { session.previousState = it }
        stateMachine.current = state
        state.bind(KeyboardUiUpdateParams(binding, RemoteConfigs.currentKeyboardVersion, MainApplication.instance.isPremiumAccount()))
    }

    /** The tab the user picked in the tab bar. */
    val session = KeyboardSession()

    /** Premium state and the preferences the free tries are counted in. */
    val preference = KeyboardFreeUsage(KeyboardSettingHelper.manager)

    fun getFreeUsageManager(): KeyboardFreeUsage = preference

    /** Voice typing's speech client, made on first use. */
    val voiceManager: SpeechToTextManager by lazy { SpeechToTextManager(GlobalContext.get().getOrNull<SpeechAPI>()) }

    /** Binds the current state again with the new premium flag. */
    suspend fun updatePremiumState(isPremium: Boolean) = withContext(Dispatchers.Main) {
        stateMachine.current?.bind(KeyboardUiUpdateParams(binding, RemoteConfigs.currentKeyboardVersion, isPremium))
    }

    /** Refreshes the free tries shown while the keyboard is enabled or picked. */
    private suspend fun observeKeyboardEnabled(isAsCoroutine: Boolean) {
        applicationContext.imeChangeFlow().collect { enabled -> if (enabled) updateUsage() }
    }

    /** The strip's type for the field (text selected or not) and the selected length. */
    suspend fun resolveStripContext(): Pair<StripType, Int> {
        val selected = withContext(Dispatchers.IO) { selectedTextOf() }?.length ?: 0
        return (if (selected > 0) StripType.TEXT_HIGHLIGHTED else StripType.NO_TEXT_HIGHLIGHTED) to selected
    }

    /** The V1 panel of a tab in the tab bar (paraphrase's panel comes with its own part). */
    private fun toolPanelOf(feature: KeyboardTabFeature): BaseGmKeyboard<*>? = when (feature) {
        KeyboardTabFeature.GRAMMAR_CHECK -> binding?.keyboardGrammar
        KeyboardTabFeature.DICTIONARY -> binding?.keyboardDictionary
        else -> null
    }

    /** Opens the tab's panel in place of the keys and runs its tool on [text]. */
    suspend fun applyCharLimit(feature: KeyboardTabFeature, text: String?) = withContext(Dispatchers.Main) {
        val panel = toolPanelOf(feature) ?: return@withContext
        panel.startRequest(text.orEmpty()) { params -> onToolRequest(panel, params) }
    }

    /** A word typed in the top bar goes to the tab's tool. */
    fun replaceSelectedText(feature: KeyboardTabFeature, text: String) {
        scope.launch { applyCharLimit(feature, text) }
    }

    /** A tab other than the dictionary works on the selected text, or on the whole field. */
    suspend fun handleNonDictionaryFeature(feature: KeyboardTabFeature) = NonDictionaryFeatureAction(this, feature).run()

    suspend fun navigateToTranslate() = runTranslateRequest()

    /** A panel's request states: the panel shows in place of the keys, and a passed result goes into the field. */
    private fun onToolRequest(panel: View, params: KeyboardRequestParams) {
        val b = binding ?: return
        when (params.state) {
            KeyboardRequestState.BACK -> { panel.hide(); b.keyboardMain.show() }
            KeyboardRequestState.PASS_RESULT, KeyboardRequestState.PASS_RESULT_SELECTION -> {
                params.text?.let { currentInputConnection?.commitText(it, 1) }
                panel.hide()
                b.keyboardMain.show()
            }
            KeyboardRequestState.SUCCESS, KeyboardRequestState.ERROR -> {}
            else -> { b.keyboardMain.hide(); panel.show() }
        }
    }

    /** The premium state, made on first use. */
    val storeLazy = lazy { GlobalContext.get().get<PremiumManager>() }

    /** The V2 top bar, which holds the compose field. */
    val topBar: KeyboardTopBarV2View? get() = binding?.keyboardTopBarV2

    fun getTopBarView(): KeyboardTopBarV2View? = topBar

    /** The selection of the field, told to the top bar. */
    fun syncV2SelectionStateText(text: ExtractedText?) = SelectionStateSyncer(text, this).run()

    /** The tool panels the fix, paraphrase and translate requests go to. */
    val grammarKeyboard get() = binding?.keyboardFixResultV2
    val paraphraseKeyboard get() = binding?.keyboardParaphraseResultV2
    val translateKeyboard get() = binding?.keyboardTranslateV2

    override fun createBinding(): LayoutKeyboardBinding = LayoutKeyboardBinding.inflate(LayoutInflater.from(this))

    /** Restyles the keyboard when keyboard setup changes its dark mode. */
    private val themeController by lazy {
        ThemeController(this, KeyboardSettingHelper.manager, scope).apply {
            setCallback(object : ThemeController.ThemeCallback {
                override fun getBinding() = binding
                override fun refreshKeyboard() = this@KeyboardIME.refreshKeyboard()
                override fun isKeyboardShown() = isInputViewShown
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        EmojiInitializer.ensureInitialized()
        // The preferences DarkModeSelector writes the keyboard's dark mode to.
        KeyboardUiModeUtils.getPreferences(this)?.let { themeController.registerPreferences(it) }
        // Stores the mode the keys start in (there is no view yet), so a later switch is told from it.
        themeController.validateIfNeeded()
        scope.launch(Dispatchers.IO) { SetupBinding(this@KeyboardIME).invokeSuspend() }
        scope.launch { collectKeyboardState() }
    }

    override fun onDestroy() {
        themeController.unregisterPreferences()
        super.onDestroy()
    }

    override fun onKeyboardReady() {
        val b = binding ?: return
        b.keyboardMain.setMOnKeyboardActionListener(IdleInputListener(this))
        setupTopBar(b)
        // The V1 strip's words or the V2 bar's, whichever shows the predictions.
        (listOf(b.tvSuggestFirst, b.tvSuggestSecond, b.tvSuggestThird) + b.keyboardTopBarV2.getSuggestionTextViews()).forEach { tv ->
            tv.setOnClickListener { if (tv.text.isNotEmpty()) replaceCurrentWordWithSuggestion(tv.text.toString()) }
        }
        listOf(b.tvEmojiFirst, b.tvEmojiSecond).forEach { tv -> tv.setOnClickListener { currentInputConnection?.commitText(tv.text, 1) } }
        // The V1 top bar and tab bar belong to the V1 keyboard; V2 has its own bar.
        b.containerV1Top.isVisible = !KeyboardVersions.isV2(RemoteConfigs.currentKeyboardVersion)
        // The window takes the keyboard's light or dark surface, and the V1 strip's words its text colour.
        b.root.setBackgroundColor(getPrimaryBackgroundColor())
        listOf(b.tvSuggestFirst, b.tvSuggestSecond, b.tvSuggestThird).forEach { it.setTextColor(getPrimaryTextColor()) }
        startToolPanels(b)
    }

    override fun onKeyboardChanged() {
        keyboard?.let { binding?.keyboardMain?.setKeyboard(it) }
    }

    /** The keys are drawn again for the keyboard's new shift state (the key view shares the keyboard, so setShifted sees no change). */
    override fun onKeyboardRefresh() {
        binding?.keyboardMain?.refreshColors()
    }

    fun updateShiftState() = onKeyboardRefresh()

    private fun refreshCapsState() {
        scope.launch { handleSentenceCapitalization() }
    }

    override fun onInputStarted() {
        scope.launch {
            updateConfig()
            // The key height chosen in the setup screen.
            loadKeyboardSize()
            reloadKeyboard()
            applyAutoCapitalize()
            predictPendingText()
        }
    }

    /** After the base handling of a key: autocorrect on space, then new predictions for the text. */
    override fun handleKeyCode(code: Int, inputConnection: InputConnection, isRepeat: Boolean) {
        super.handleKeyCode(code, inputConnection, isRepeat)
        // A second space after a word ends the sentence: "see you  " becomes "see you. ".
        val before = if (code == ' '.code && featureFlags.doubleSpacePeriodsTurnOn) inputConnection.getTextBeforeCursor(3, 0) else null
        if (before != null && before.length == 3 && before.endsWith("  ") && before[0].isLetterOrDigit()) {
            inputConnection.deleteSurroundingText(2, 0)
            inputConnection.commitText(". ", 1)
        }
        if (code == ' '.code && featureFlags.autoCorrectTurnOn && !isPasswordField()) {
            getTextBeforeCursorAsync(50) { text -> scope.launch(Dispatchers.Default) { autoCorrectOnSpace(text) } }
        }
        predictIfIdle()
        if (featureFlags.autoCapitalization && keyboardMode == 0) refreshCapsState()
    }

    suspend fun autoCorrectOnSpace(sequence: CharSequence?) = AutoCorrectOnSpaceAction(sequence, this).run()

    override fun onKeyPreview(primaryCode: Int) {
        if (featureFlags.hapticFeedbackTurnOn) binding?.keyboardMain?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    /** The emoji key (-6) opens the emoji picker in place of the keys. */
    override fun onSpecialKey() {
        scope.launch { EmojiPickerShower(scope, this@KeyboardIME).run() }
    }

    /** A field of the keyboard's own bars that the keys type into (the email prompt, the V1 search); null: the app's field. */
    var ownInputField: EditText? = null

    override fun getCurrentInputConnection(): InputConnection? = ownInputField?.let { field ->
        object : InputConnectionWrapper(field.onCreateInputConnection(EditorInfo()), true) {
            // The field takes no focus, so its key events (delete) go to it directly.
            override fun sendKeyEvent(event: KeyEvent) = field.dispatchKeyEvent(event)
        }
    } ?: super.getCurrentInputConnection()

    fun predictIfIdle() {
        scope.launch { predictPendingText() }
    }

    fun showPredictions(list: List<String>) = updateSuggestionViews(this, list)

    suspend fun suggestEmoji(text: String) = EmojiSuggester(this, text).run()

    fun notifySelectionChanged(selectedLength: Int, hasSelection: Boolean) {
        binding?.keyboardTopBarV2?.notifySelectionChanged(hasSelection)
    }

    /** Replaces the word before the cursor with a tapped suggestion. */
    fun replaceCurrentWordWithSuggestion(suggestion: String) {
        val ic = currentInputConnection ?: return
        getTextBeforeCursorAsync(50) { text ->
            scope.launch(Dispatchers.Default) { ReplaceCurrentWordWithSuggestion(text, this@KeyboardIME, ic, suggestion) }
        }
    }

    private fun updateUsage() {
        scope.launch {
            // With no binding set, nothing is updated.
            val localBinding = binding ?: return@launch
            val isPremium = preference.isPremium()
            val topBar = localBinding.keyboardTopBar
            if (isPremium) {
                ViewUtils.hide(topBar.binding.tvFreeTrials)
            } else {
                topBar.updateFreeTrialsVisibility()
            }
            // The span is built on IO and applied back in the launching context.
            val localSpan = withContext(Dispatchers.IO) {
                val freeUsage = preference
                val context = applicationContext
                // Three pieces are joined in order: the free-tries label, the remaining count, and
                // the get-premium label. Only the last uses the typeface with flag true.
                SpanUtils.concat(
                    createTypefaceString(
                        SpanUtils.getTypeface(context, false),
                        context.getString(R.string.free_tries)
                    ),
                    createTypefaceString(
                        SpanUtils.getTypeface(context, false),
                        UsageCounter.count(freeUsage.freeTrials).toString()
                    ),
                    createTypefaceString(
                        SpanUtils.getTypeface(context, true),
                        context.getString(R.string.get_premium)
                    )
                )
            }
            localBinding.keyboardTopBar
                .setFreeTrialsValue(localSpan)
            // The count is read again for the second top bar. A count of 3 gives the free-tries
            // string followed by " 3".
            val freeRem = UsageCounter.count(preference.freeTrials)
            val topBarV2 = localBinding.keyboardTopBarV2
            val header = topBarV2.binding.topbarMenu
            val pill = header.ivMenuPremium
            val freeTrialLayout = header.layoutMenuFreeTrial
            val label = header.tvMenuFreeTries
            // Exactly one of the premium pill and the free-trial layout is visible.
            if (isPremium) {
                ViewUtils.show(pill)
                ViewUtils.hide(freeTrialLayout)
            } else {
                ViewUtils.hide(pill)
                ViewUtils.show(freeTrialLayout)
                label.text =
                    topBarV2.context.getString(R.string.free_tries) + " $freeRem"
            }
            grammarKeyboard?.updatePremium(isPremium)
            paraphraseKeyboard?.updatePremium(isPremium)
            // updatePremiumState runs only when the current state is KeyboardBinder2. It runs in
            // its own coroutine.
            if (stateMachine.current is KeyboardBinder2) {
                scope.launch {
                    updatePremiumState(isPremium)
                }
            }
        }
    }

    /**
     * Starts the keyboard state observer and reloads the remote config
     * */
    private fun CoroutineScope.startInput(isAsCoroutine: Boolean) {
        launch {
            observeKeyboardEnabled(isAsCoroutine)
        }

        launch {
            try {
                // Failures are swallowed so they cannot propagate into the enclosing scope.
                BaseApplication.reloadRemoteConfig(MainApplication.instance)
            } catch (_: Throwable) {
            }
        }
    }

    private suspend fun autoCapitalizeEnabled(): Boolean =
        KeyboardSettingHelper.isAutoCapitalization()

    private suspend fun currentTextBeforeCursor(): String =
        currentInputConnection?.getTextBeforeCursor(2, 0)?.toString().orEmpty()

    private suspend fun applyAutoCapitalize() {
        val auto = withContext(Dispatchers.IO) { autoCapitalizeEnabled() }
        // A shiftState of 2 is handled like a password field, so auto-shift is skipped.
        val isPassword = keyboard?.shiftState == 2 || isPasswordField()
        if (!isPassword && auto) {
            try {
                val before = withContext(Dispatchers.IO) { currentTextBeforeCursor() }
                // Only the last two characters are read. Empty text, or no input connection at
                // all, counts as the start of the field.
                val isStart = before.isEmpty()
                if (isStart) {
                    val current = keyboard
                    // Shift is set only when it is not already 1. updateShiftState still runs when
                    // keyboard is null.
                    if (current == null || current.shiftState != 1) {
                        if (current != null && current.shiftState != 1) {
                            current.shiftState = 1 // shifted
                        }
                        updateShiftState()
                    }
                }
            } catch (_: Exception) {
            }
        }
        // Caps state refreshes whenever auto-capitalization is on, including in password fields.
        if (auto) {
            refreshCapsState()
        }
    }

    /**
     * Releases the speech client when the keyboard window is hidden
     * */
    private fun releaseSpeechClient() {
        val client = voiceManager.speechApi
        if (client != null) {
            // The callback is cleared before streaming stops, so no results arrive after the
            // window is hidden.
            client.tokenRefresher = null
            client.stopStreaming()
            val grpcClient = client.client
            grpcClient.channel?.shutdown()
            grpcClient.channel = null
            grpcClient.stub = null
            // The scope is cancelled last, after the channel and stub are released.
            client.scope.cancel()
        }
    }

    /**
     * Publishes the text before the cursor for prediction
     * */
    private suspend fun predictPendingText() {
        val pendingInputValue =
            if (isPasswordField()) "" else getTextBeforeCursor(128)?.toString() ?: ""

        stateFlow.emit(pendingInputValue)
        // The selection notification must run on the main thread.
        withContext(Dispatchers.Main) {
            notifySelectionChanged(0, false)
        }
    }

    /**
     * Fetches the extracted text of the current input connection
     * */
    private suspend fun extractSelection(): ExtractedText? = currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)

    /**
     * Replaces the current word with the suggestion followed by a space
     * */
    internal suspend fun replaceWord(
        ic: InputConnection,
        suggestion: String,
        deleteLength: Int,
    ) {
        try {
            ic.beginBatchEdit()
            if (deleteLength > 0) {
                ic.deleteSurroundingText(deleteLength, 0)
            }
            // A trailing space is added and the cursor ends after it.
            ic.commitText("$suggestion ", 1)
            ic.endBatchEdit()
        } catch (_: Exception) {
            try {
                ic.endBatchEdit()
            } catch (_: Throwable) {
            }
            val committed = try {
                if (deleteLength > 0) {
                    ic.deleteSurroundingText(deleteLength, 0)
                }
                ic.commitText("$suggestion ", 1)
                true
            } catch (_: Throwable) {
                false
            }
            // Last resort: commit the suggestion without deleting
            if (!committed) {
                try {
                    ic.commitText("$suggestion ", 1)
                } catch (_: Throwable) {
                }
            }
        }

        // Prediction runs only while the listener is an IdleInputListener.
        if (binding?.keyboardMain?.getMOnKeyboardActionListener() is IdleInputListener) predictIfIdle()
    }

    // kbtopbar
    /** Set while a translation waits to go on after the language picker; back from the translating panel clears it. */
    var translateResumePending = false

    /** The V2 bar's listener, made with the binding; the keys show under the prediction bar. */
    private fun setupTopBar(b: LayoutKeyboardBinding) {
        b.keyboardTopBarV2.setListener(KeyboardActions(this))
        b.keyboardTopBar.setListener(KeyboardActions(this))
        b.keyboardTabBar.setItemKeyboardTabSelectedListener(tabListener)
        b.viewKeyboardVoiceInput.tvStopListening.setOnClickListener { voiceController.stop() }
        b.viewKeyboardVoiceInput.flMainKeyboard.setOnClickListener { voiceController.stop() }
        transitionTo(DefaultKeyboardBinder())
    }

    /** The store, opened from the keyboard for [from]. */
    fun showDirectStore(from: DirectStoreFrom) =
        GlobalContext.get().get<DailyFreeUsage>().openCharacterLimitStore(this, from, null, 0, 0L)

    /** The email tab: the prompt is typed in the compose bar with the keys. */
    fun openEmailTab() {
        stateMachine.selectedTab = KeyboardTabFeature.EMAIL
        transitionTo(KeyboardViewDetacher())
    }

    /** The composer writes an email from [prompt]. */
    fun composeEmail(prompt: String) {
        stateMachine.selectedTab = KeyboardTabFeature.EMAIL
        // Apply puts the email into the app's field (handlePassResult clears the prompt).
        binding?.keyboardComposeV2?.startRequest(prompt) { if (it.state == KeyboardRequestState.PASS_RESULT) scope.launch { handlePassResult(it) } }
        transitionTo(EmailBinder())
    }

    /** The overlay a tool left over the keyboard is cleared. */
    fun resetTint() {
        binding?.aiGradientTransition?.reset()
    }

    fun launchSyncV2SelectionState() = scope.launch { syncV2SelectionState() }

    /** A tool of the V2 bar: its panel in place of the keys, run on the selected text or the whole field. */
    fun openToolPanel(feature: KeyboardTabFeature) {
        stateMachine.selectedTab = feature
        // The panel reports its request states to KeyboardEventHandler (kbtools), which moves the window between them.
        val onRequest = KeyboardEventHandler(this, 0)
        if (feature == KeyboardTabFeature.GRAMMAR_CHECK) {
            requestWithLimit(Endpoint.GRAMMAR) { scope.launch { requestGrammarTool(onRequest) } }
        } else {
            requestWithLimit(Endpoint.REPHRASE) { scope.launch { requestParaphraseTool(onRequest) } }
        }
    }

    /** Voice typing into the field. */
    private val voiceController by lazy { VoiceController(this, voiceManager, scope).also { it.keyboardHolder = KeyboardHolder(this) } }

    fun startVoiceInput() = voiceController.start()

    /** The emoji picker, inflated from its stub the first time it shows. */
    var emojiPicker: EmojiPickerView? = null

    /** A picked emoji goes into the field, and the keys show again. */
    fun onEmojiPickedWithBackspaceCheck(binding: LayoutKeyboardBinding, emoji: EmojiViewItem) {
        currentInputConnection?.commitText(emoji.emoji, 1)
        emojiPicker?.hide()
        binding.keyboardMain.show()
    }

    /** Gets the microphone permission screen's answer back to voice typing. */
    inner class KeyboardResultReceiver : ResultReceiver(Handler(Looper.getMainLooper())) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) = voiceController.handlePermissionResult(resultCode, resultData)
    }

    // kbtools
    /** Whether the tools can run now (they need the network). */
    val availability: Context get() = applicationContext

    /** While a tool's request loads, the V2 top bar is covered so that it takes no taps. */
    fun setInputEnabled(enabled: Boolean) {
        binding?.keyboardTopBarV2?.binding?.disableView?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** A tool was left with back: no tab, the keys again. */
    fun resetKeyboardState() {
        stateMachine.selectedTab = null
        transitionTo(DefaultKeyboardBinder())
    }

    suspend fun emitEventToApp(applied: Boolean) = EmitEventToAppAction(this, applied).run()

    suspend fun applyTranslateLanguage(language: TranslateLanguage?, isActive: Boolean, isPremium: Boolean) =
        SetupTranslateSelection(this, language, isActive, isPremium)

    fun getCurrentTranslationFeature(): TranslateKeyboard? = translateKeyboard

    /** Back from the language picker to the translation. */
    fun refreshCurrentTranslationFeature() = transitionTo(TranslateKeyboardBinder(null))

    /** The whole text of the field. */
    fun getFullText(): String = getAllText()

    /** A tool's result in place of the selection [range] of the field. */
    suspend fun replaceSelectionInRange(text: String, range: IntRange) = CommitPassResultAction(this, range, text).run()

    /** A tool's result in place of the field's whole text (the tool worked on all of it). */
    fun replaceSelectedText(text: String) {
        val ic = currentInputConnection ?: return
        val length = ic.getExtractedText(ExtractedTextRequest(), 0)?.text?.length ?: 0
        ic.beginBatchEdit()
        ic.setSelection(0, length)
        ic.commitText(text, 1)
        ic.endBatchEdit()
    }

    /** Commits [text] over the selection, after deleting [deleteLength] characters before the cursor. */
    fun commitTextWithDelete(deleteLength: Int, text: String) {
        val ic = currentInputConnection ?: return
        if (deleteLength > 0) ic.deleteSurroundingText(deleteLength, 0)
        ic.commitText(text, 1)
    }

    /** Runs a tool's request while the user is premium or has free tries left; otherwise the store opens. */
    fun requestWithLimit(endpoint: Endpoint?, action: () -> Any?) {
        val dailyFreeUsage = GlobalContext.get().get<DailyFreeUsage>()
        if (preference.isPremium() || remainingFreeUsage(dailyFreeUsage.preference) > 0) action()
        else dailyFreeUsage.openCharacterLimitStore(this, DirectStoreFrom.LIMIT_UPGRADE, endpoint, 0, 0L)
    }

    /** The tool panels are started once, and their requests go through the free-usage check. */
    private fun startToolPanels(b: LayoutKeyboardBinding) {
        for (panel in listOf(b.keyboardGrammar, b.keyboardParaphrase, b.keyboardDictionary)) {
            panel.onStart()
            panel.onStop()
        }
        for (panel in listOf(b.keyboardMainMenuV2, b.keyboardFixResultV2, b.keyboardParaphraseResultV2, b.keyboardParaphraseOptionsV2,
            b.keyboardComposeV2, b.keyboardComposeOptionsV2, b.keyboardTranslateV2, b.keyboardTranslateLanguageV2)) {
            panel.onStart()
            panel.onStop()
        }
        b.keyboardMainMenuV2.listener = tabListener
        b.keyboardTranslateLanguageV2.onLanguagePicked = KeyboardEventHandler(this, 1)
        b.keyboardTranslateV2.onValidateAndRequest = KeyboardIMEActionHandler(this, 0)
        b.keyboardParaphraseResultV2.onValidateAndRequest = KeyboardIMEActionHandler(this, 1)
        b.keyboardParaphraseResultV2.onOptionsClick = { transitionTo(unnamed.NestedBinder()) }
        b.keyboardComposeV2.onValidateAndRequest = KeyboardIMEActionHandler(this, 2)
        b.keyboardFixResultV2.onNoErrorsToneClick = KeyboardIMEActionHandler(this, 3)
    }

    /** The translate panel translates [text] (the selection [range] of the field, or all of it). */
    fun requestTranslateKeyboard(text: String, range: IntRange?) {
        translateKeyboard?.resumeViewModel()
        translateKeyboard?.startRequest(text, range, KeyboardEventHandler(this, 0))
        transitionTo(TranslateKeyboardBinder(null))
    }

    companion object {
        fun keyHeightFor(ime: KeyboardIME, mode: KeyboardHeightMode): Float = ime.keyHeightFor(mode)

        fun trackMenuTap(ime: KeyboardIME, action: KeyboardAction) {
            ime.scope.launch { ime.trackKeyboardStripTap(action) }
        }
    }
}
