/*
 * Runs the grammar-check screen: it turns navigation arguments into GrammarViewModel state, builds
 * one result view for the current view, and wires the toolbar, action view and voice and camera
 * listeners. Once the view is ready it collects several view-model flows (processing state, result
 * events, paraphrase events, selected voice, humanizer events and humanize results) and drives
 * messageState, the loading overlay and the check button from them. Check, paraphrase and humanize
 * actions pass a usage check that either runs them, shows rewarded ads or opens the direct store,
 * whose result handler reruns the stored pendingCallback. applyArguments has to run before the
 * result view is created, and onDestroyView drops that view so the next view builds a fresh one.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.HumanizeInputType
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarV1Delegate
import ai.fenribex.grammargpt.feature.humanizer.compose.countWords
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.core.ads.freeusage.asIntentConsumer

import android.os.Bundle

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.ads.nativead.NativeAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.GrammarDelegate
import unnamed.GrammarInputPresenter
import unnamed.HumanizeProcessing
import unnamed.HumanizeVoicePending
import unnamed.PremiumManager
import unnamed.PreferenceWriter
import androidx.core.view.isVisible
import unnamed.ParaphraseEvent
import unnamed.ParaphraseStyleListener
import unnamed.ProcessingState
import unnamed.RemoteConfigs
import unnamed.ResultState
import unnamed.ViewUtils
import unnamed.HumanizerVoice
import unnamed.HumanizerUtils
import unnamed.HumanizerPresetHolder
import unnamed.CustomVoiceHolder
import unnamed.DraftVoice
import unnamed.ResultContract
import unnamed.ShowCustomVoicePaywall
import unnamed.RequestGeneration
import unnamed.GrammarFeatureListener
import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * Most helpers called here without a receiver (isPremium, getUsageCount, checkInputLimit,
 * showRewardAds, showInterstitialAd, the voice-input calls and bindingRef) are not defined in this
 * class.
 */
class GrammarCheckFragment :
    FreeUsageFragment<FragmentCheckGrammarV2Binding>(FragmentCheckGrammarV2Binding::class.java) {

    val grammarViewModel: GrammarViewModel by viewModel()
    /**
     * Exposes the private humanizer view model to startHumanize in the companion, which only holds
     * a fragment reference.
     */
    fun getHumanizerResultViewModel(): HumanizerResultViewModel = humanizerResultVm

    private val humanizerResultVm: HumanizerResultViewModel by viewModel()

    /**
     * Stays null until getOrCreateResultView first succeeds for a view, and goes back to null in
     * onDestroyView.
     */
    var resultView: GrammarDelegate? = null
    var humanizerSheetHost: HumanizerSheetHost? = null
    /**
     * Returns null while the fragment is detached or has no view, so callers use ?. and skip the
     * work. The implementation is chosen once per view: featureVersion V2 with no history request
     * gives GrammarInputPresenter, and anything else gives GrammarV1Delegate, so a history load
     * shows V1 even under V2. The premium flag and the effect handler are set only when the view
     * is created; later premium changes go through setPremium calls elsewhere.
     */
    fun getOrCreateResultView(): GrammarDelegate? {
        val context = context ?: return null
        if (view == null) return null
        if (resultView == null) {
            val version = grammarViewModel.featureVersion
            resultView =
                if (version == FeatureVersion.V2 && !grammarViewModel.historyRequested)
                    GrammarInputPresenter(viewLifecycleOwner, context)
                else GrammarV1Delegate(viewLifecycleOwner, context)

            resultView?.setPremium(isPremium())
            resultView?.setEventCallback(GrammarCheckEffectHandler(this))
        }
        return resultView
    }

    /**
     * Mirrors the screen phase: INIT when idle, PROCESSING while a check runs, TYPING after camera
     * input; onVoiceText also checks for SUCCESS.
     */
    var messageState = MessageState.INIT

    // Handles the result coming back from the direct store
    val directStoreLauncher = registerForActivityResult(ResultContract(6)) { result ->
        // The store came back with an upgrade: the action that opened it runs again.
        if ((result as ActivityResult).resultCode == Activity.RESULT_OK || isPremium() != pendingFreeUsage) pendingCallback?.invoke(result)
    }
    /**
     * Destroyed and cleared in onDestroyView.
     */
    var nativeAd: NativeAd? = null
    /**
     * Set when an action interrupts a running check. While true, result events and voice text are
     * ignored; handleRewardResult clears it on success.
     */
    var interruptedByAction = false
    var pendingFreeUsage: Boolean = false
    /**
     * Each openDirectStore overwrites this, so only the callback of the most recent store launch
     * can run.
     */
    var pendingCallback: ((Any?) -> Unit)? = null

    private fun setupView() {
        // Arguments first, because the version and history flag they set choose which result view
        // and stub are used.
        applyArguments()

        // Without a binding nothing is bound, but the arguments are still applied.
        val binding = bindingRef ?: return
        setupBoundView(binding)
    }

    /** Runs from onCreate too: the version must be known before anything creates the result view. */
    private fun applyArguments() {
        // The flag lives in the view model, so the calls from onCreate and from every recreated
        // view apply the arguments only once and never reload history twice.
        if (!grammarViewModel.argumentsHandled) {
            arguments?.let { args ->
                val historyId = args.getLong("KEY_BUNDLE_HISTORY_TO_GRAMMAR")
                if (historyId != 0L) {
                    // Forces the V1 delegate and V1 stub even when the version is V2.
                    grammarViewModel.historyRequested = true
                    grammarViewModel.loadHistory(historyId)
                }

                val isLoadFromHistory = args.getString("KEY_RESULT") != null
                val savedResultId = args.getLong("key_result_id")
                // A KEY_RESULT string takes precedence; the saved result id is loaded only when it
                // is absent.
                if (savedResultId != 0L && !isLoadFromHistory) {
                    grammarViewModel.loadHistory(savedResultId)
                }

                if (isLoadFromHistory) {
                    // Non-null here because isLoadFromHistory has just checked it.
                    val resultInput = args.getString("KEY_RESULT")!!
                    grammarViewModel.loadFreshResult(resultInput)
                }

                val inputText = args.getString("KEY_INPUT")
                if (inputText != null) {
                    grammarViewModel.humanizedText = inputText
                    // The checked text is the result's input: the screen shows it, and a card's
                    // offsets apply to it.
                    grammarViewModel.updateGrammarInput(inputText)
                }

                // Parse featureVersion
                val versionStr = args.getString("key_version")
                // A missing key leaves featureVersion as it was; a name that matches no constant
                // makes valueOf throw, and the catch falls back to V1.
                if (versionStr != null) {
                    grammarViewModel.featureVersion = try {
                        FeatureVersion.valueOf(versionStr)
                    } catch (ignored: Exception) {
                        FeatureVersion.V1
                    }
                }
            }
            grammarViewModel.argumentsHandled = true
        }
    }

    private fun setupBoundView(binding: FragmentCheckGrammarV2Binding) {

        // This stub choice has to match the delegate choice in getOrCreateResultView; otherwise
        // the delegate binds to the other version's stub.
        val stub =
            if (grammarViewModel.isVersionTwo() && !grammarViewModel.historyRequested) binding.viewStubGrammarV2
            else binding.viewStubGrammarV1

        // When no delegate can be created (no context), the stub stays unbound.
        getOrCreateResultView()?.bindView(stub)

        // The cross-paraphrase card on the no-errors card starts empty and non-selectable; style
        // picks go to ParaphraseStyleListener.
        binding.noErrorsCard.paraphraseCross.apply {
            setSelectable(false)
            setListener(ParaphraseStyleListener(this@GrammarCheckFragment))
            setData(emptyList(), true)
        }

        // The toolbar title needs a context; the back button closes the screen through the ads
        // flow.
        if (getContext() != null) {
            binding.grammarToolbar.apply {
                setTitle(context.getString(R.string.grammar_check))
                setBackClickListener { closeWithAds() }
            }
        }

        binding.actionView.apply {
            configureForEndpoint(Endpoint.GRAMMAR)
            setListener(GrammarFeatureListener(this@GrammarCheckFragment))
        }
        // One listener instance serves both voice input and text recognition, so both reach this
        // fragment's handlers.
        GrammarCheckListener(this).let { voiceListener = it; textRecognitionListener = it }
        mountHumanizerSheetHost(binding)
        // Restores the button for the current messageState after the view is rebuilt.
        updateActionButton(messageState)
        ViewUtils.bindToLifecycle(binding.icLoading, viewLifecycleOwner, true)
    }

    override fun onAdsResume() {
        // Marks the result view as non-premium, then rebuilds the button, the views and the
        // upgrade message.
        getOrCreateResultView()?.setPremium(false)
        updateActionButton(messageState)
        initViews()
        refreshHumanizerUpgradeMessage()
    }

    override fun onAdsVisibilityChanged(state: Boolean) {
        // The visibility flag is passed to the result view as its premium state: true forces a
        // re-format of the result, false refreshes the upgrade message.
        getOrCreateResultView()?.setPremium(state)
        if (state) {
            grammarViewModel.updateFormattedResult(forceRefresh = true, inputCheck = null)
        } else {
            refreshHumanizerUpgradeMessage()
        }
    }

    /**
     * Premium users get a forced re-format of the result. Free users get the upgrade message,
     * which is a suspend call launched in the fragment's own lifecycle scope, not the view's.
     */
    fun refreshHumanizerUpgradeMessage() {
        if (isPremium()) {
            grammarViewModel.updateFormattedResult(forceRefresh = true, inputCheck = null)
        } else {
            lifecycleScope.launch { grammarViewModel.refreshHumanizerUpgradeMessage() }
        }
    }

    override fun initViews() {
        // Only an idle screen resets the button here, so a running check keeps its hidden button.
        if (messageState == MessageState.INIT) {
            updateActionButton(MessageState.INIT)
        }
        refreshHumanizerUpgradeMessage()
    }

    override fun onViewReady() {
        super.onViewReady()
        setupView()
        // The interstitial queued in the view model is shown once, and the flag is cleared so a
        // recreated view doesn't show it again.
        if (grammarViewModel.pendingInterstitial) {
            showInterstitialAd(EventInterstitialAds.GRAMMAR_CHECK_SCREEN)
            grammarViewModel.pendingInterstitial = false
        }
        // Every collector below runs in the view lifecycle scope and is cancelled with the view,
        // then restarted by the next onViewReady.
        viewLifecycleOwner.lifecycleScope.launch {
            grammarViewModel.grammarStateFlow.collect { state ->
                when (state) {
                    is ProcessingState.Idle -> {
                        getOrCreateResultView()?.setOverlayVisible(false)
                        messageState = MessageState.INIT
                        updateActionButton(messageState)
                        // A status-only update skips the forced refresh: statusUpdate true gives
                        // forceRefresh false.
                        grammarViewModel.updateFormattedResult(
                            forceRefresh = !state.statusUpdate,
                            inputCheck = state.input
                        )
                    }

                    is ProcessingState.Running -> {
                        // A Running state with empty input leaves the screen as it is.
                        if (state.input.isNotEmpty()) {
                            updateActionButton(MessageState.PROCESSING)
                            getOrCreateResultView()?.setOverlayVisible(true)
                            messageState = MessageState.PROCESSING
                        }
                    }

                    else -> Unit
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            grammarViewModel.eventsFlow.collect { state ->
                if (interruptedByAction) return@collect
                when (state) {
                    is ResultState.Success -> {
                        requestReview()
                        getOrCreateResultView()?.setOverlayVisible(false)
                        messageState = MessageState.INIT
                        updateActionButton(MessageState.INIT)
                    }

                    is ResultState.Loading -> {
                        // Uses resultView directly, so a Loading event arriving before the view
                        // exists creates nothing.
                        resultView?.setOverlayVisible(true)
                        messageState = MessageState.PROCESSING
                        updateActionButton(MessageState.PROCESSING)
                    }

                    is ResultState.Error -> {
                        getOrCreateResultView()?.setOverlayVisible(false)
                        messageState = MessageState.INIT
                        // A failed check refreshes the upgrade message before the button comes
                        // back.
                        refreshHumanizerUpgradeMessage()
                        updateActionButton(MessageState.INIT)
                    }

                    else -> Unit
                }
            }
        }
        // A paraphrase of the checked text opens on the paraphrase result screen (V2 with the text and its result).
        viewLifecycleOwner.lifecycleScope.launch {
            grammarViewModel.event.filterIsInstance<ParaphraseEvent>().collect {
                navigateById(R.id.grammar_fragment_to_paraphrase_result, Bundle().apply {
                    // The result id and the chosen tone, length and specify values go along as the
                    // paraphrase screen's defaults.
                    putLong("key_result_id", it.id); putString("key_default_tone", it.tone); putString("key_default_length", it.length); putString("key_default_specify", it.specify)
                    if (grammarViewModel.isVersionTwo()) { putString("key_home_input", grammarViewModel.formattedResult); putString("KEY_RESULT", it.data); putString("key_version", "V2") }
                })
            }
        }
        // The result state (loading, the result, the no-errors card) is drawn by StateFlowResultHandler.
        viewLifecycleOwner.lifecycleScope.launch {
            StateFlowDataObserver(this@GrammarCheckFragment, grammarViewModel.uiState, this@GrammarCheckFragment)()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            grammarViewModel.selectedVoiceFlow.collect { voice ->
                (voice as? DraftVoice)?.let { getOrCreateResultView()?.setUserVoice(it.voice) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            getHumanizerResultViewModel().events.collect {
                // The custom voice needs premium: the store opens, and the pending request is retried after it.
                if (it is ShowCustomVoicePaywall) {
                    openDirectStore(
                        from = DirectStoreFrom.HUMANIZE_CREATE,
                        page = DirectStorePage.HUMANIZE,
                        callback = { getHumanizerResultViewModel().retryPending() }
                    )
                }
                // Another generation waits for the usage check.
                if (it is RequestGeneration) startHumanize(this@GrammarCheckFragment)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // distinctUntilChanged runs before filterNotNull, so a null in between lets an equal
            // result apply again: results "a", null, "a" apply "a" twice. applyHumanize resets
            // result to null for each request for this reason.
            grammarViewModel.humanizeUiState.map { it.result }.distinctUntilChanged().filterNotNull().collect { applyResult(it) }
        }
        // Refreshes the upgrade message once the collectors are in place.
        refreshHumanizerUpgradeMessage()
    }

    /** Heard voice text goes into the input; ignored after a result, when empty or once an action interrupted it. */
    fun onVoiceText(text: String?, isFinal: Boolean) {
        if (messageState == MessageState.SUCCESS || text.isNullOrEmpty() || interruptedByAction) return
        // Partial text only updates the view; the final text is also written to the view model.
        getOrCreateResultView()?.setGrammarInput(text)
        if (isFinal) grammarViewModel.updateGrammarInput(text)
    }

    /** A humanized text applied on the humanizer's result sheet replaces the input, as on the humanizer screen. */
    fun applyResult(content: String) {
        getOrCreateResultView()?.setGrammarInput(content)
        // View and view model both get the text, so the next check uses it.
        grammarViewModel.updateGrammarInput(content)
    }

    /** Recognized text (camera) replaces the input; the screen goes back to typing. */
    fun onTextRecognition(text: String?) {
        if (text.isNullOrEmpty()) return
        // With no result view, messageState and the button stay unchanged.
        getOrCreateResultView()?.setGrammarInput(text) ?: return
        messageState = MessageState.TYPING
        updateActionButton(messageState)
    }

    fun grammarCheck(inputText: String) {
        if (inputText.isEmpty()) return
        val screen = PageScreen.GRAMMAR_RESULT
        // checkInputLimit returning true means the input is over the limit and the check stops.
        if (checkInputLimit(inputText, Endpoint.GRAMMAR, screen)) return
        // The state, button and overlay change before the request starts, so the button is hidden
        // while it runs; voice input is paused afterwards.
        messageState = MessageState.PROCESSING
        updateActionButton(messageState)
        getOrCreateResultView()?.setOverlayVisible(true)
        grammarViewModel.grammarCheck(inputText)
        Analytics.logEvent(AnalyticsEvent("grammar_check", mapOf("page_name" to screen.value)))
        pauseVoice()
    }

    fun handleGrammarAction(source: Int) {
        val delegate = getOrCreateResultView()
        // A check that is running is reset, and voice input stops, before the action goes on.
        if (delegate != null && delegate.isProcessing()) {
            interruptedByAction = true
            getOrCreateResultView()?.resetResult()
            stopVoiceInput("ON_INTERRUPT_BY_ACTION")
        }
        // Free users stop at the limit popup; only premium users go on to voice input, with the
        // store opener handed to checkAndStartVoiceInput.
        if (!isPremium()) {
            emitShowLimitPopupEvent(Endpoint.GRAMMAR, PageScreen.GRAMMAR_RESULT, source)
            return
        }
        checkAndStartVoiceInput(Endpoint.GRAMMAR) { showDirectStore(DirectStoreFrom.LIMIT_UPGRADE) }
    }

    /**
     * Posted to the main thread in the fragment's scope, so it runs after the current call and
     * does nothing without a binding. The button hides if either the given state or the result
     * view says a check is running: INIT while the delegate is still processing keeps it hidden.
     * The call may create the result view.
     */
    fun updateActionButton(action: MessageState) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The check button shows unless a check is running.
            bindingRef?.actionView?.isVisible =
                action != MessageState.PROCESSING && getOrCreateResultView()?.isProcessing() != true
        }
    }

    fun submitInput(input: String) {
        // With free usage enabled, a free user sees the store and no check, even for empty input.
        if (!isPremium()) {
            if (FreeUsageFragment.isFreeUsageEnabled()) {
                showDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                return
            }
        }
        if (input.isEmpty()) return
        grammarCheck(input)
    }

    fun showDirectStore(from: DirectStoreFrom) =
        showDirectStore(from, Endpoint.GRAMMAR, { initViews() })

    fun showHumanizeDirectStore(isGrammar: Boolean) {
        val page = if (isGrammar) DirectStorePage.GRAMMAR else DirectStorePage.HUMANIZE
        // The empty callback means an upgrade from here reruns nothing.
        openDirectStore(DirectStoreFrom.HUMANIZE_LIMIT, page) {}
    }

    fun openDirectStore(from: DirectStoreFrom, page: DirectStorePage, callback: (Any?) -> Unit) {
        // Saves the current premium status and the callback for directStoreLauncher to compare and
        // run on return.
        pendingFreeUsage = isPremium()
        pendingCallback = callback
        val pageName = page.pageName
        val usageContext = UsageContext.IN_APP
        val usageValue = usageContext.value
        val bundle = Bundle()
        bundle.putString("KEY_PAGE_NAME", pageName)
        if (usageValue != null) {
            bundle.putString("KEY_USAGE_CONTEXT", usageValue)
        }
        // Only the four humanize origins carry a store type source; every other origin passes
        // null.
        val source = when (from) {
            DirectStoreFrom.HUMANIZE_VOICEDONE -> DirectStoreType.HUMANIZE_VOICEDONE.source
            DirectStoreFrom.HUMANIZE_CREATE -> DirectStoreType.HUMANIZE_VOICECREATE.source
            DirectStoreFrom.HUMANIZE_EXIT -> DirectStoreType.HUMANIZE_VOICEEXIT.source
            DirectStoreFrom.HUMANIZE_LIMIT -> DirectStoreType.HUMANIZE_LIMIT.source
            else -> null
        }
        DirectStoreLauncher.launch(
            requireContext(),
            from,
            directStoreLauncher.asIntentConsumer(),
            bundle,
            page.pageName,
            usageContext,
            source
        )
    }

    fun humanizeSuggestion(input: String, voice: HumanizerVoice?) {
        val screen = PageScreen.GRAMMAR_RESULT
        if (checkInputLimit(input, Endpoint.HUMANIZE, screen)) return
        if (voice != null) {
            // The when has no else, so its branches cover every HumanizerVoice subtype the
            // compiler knows; presets log their API key and custom or draft voices log "custom".
            val tone = when (voice) {
                is HumanizerPresetHolder -> voice.preset.apiKey
                is CustomVoiceHolder, is DraftVoice -> "custom"
            }
            Analytics.logEvent(
                AnalyticsEvent(
                    "result_humanize_suggestion_tap",
                    mapOf(
                        "page_name" to screen.value,
                        "usage_context" to "in_app",
                        "tone" to tone
                    )
                )
            )
        }
        // The humanize suggestion is gated on the grammar usage count. With none left, rewarded
        // ads are tried first if remote config enables them; otherwise the store opens and runs
        // the humanize on upgrade.
        if (!isPremium() && getUsageCount() <= 0) {
            if (RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true) {
                showRewardAds(Endpoint.GRAMMAR.featureValue)
                return
            }
            showDirectStore(DirectStoreFrom.LIMIT, Endpoint.GRAMMAR, { applyHumanize(input, voice) })
            return
        }
        Analytics.logEvent(AnalyticsEvent("humanize_check", buildMap { put("page_name", screen.value) }))
        applyHumanize(input, voice)
    }

    /**
     * Each call takes a new request id (4 becomes 5, for example) and clears any old result and
     * error. With a voice the state goes straight to processing; without one it waits in
     * HumanizeVoicePending(false).
     */
    fun applyHumanize(input: String, voice: HumanizerVoice?) {
        if (voice != null) {
            HumanizerUtils.trackHumanize(
                PageScreen.GRAMMAR_RESULT,
                input,
                HumanizeInputType.APPLIED_RESULT,
                countWords(input),
                voice
            )
            val requestId = ++grammarViewModel.humanizeRequestId
            grammarViewModel.humanizeUiState.update {
                it.copy(
                    status = HumanizeProcessing,
                    input = input,
                    voice = voice,
                    result = null,
                    requestId = requestId,
                    error = null
                )
            }
        } else {
            val requestId = ++grammarViewModel.humanizeRequestId
            grammarViewModel.humanizeUiState.update {
                it.copy(
                    status = HumanizeVoicePending(false),
                    input = input,
                    voice = null,
                    result = null,
                    requestId = requestId,
                    error = null
                )
            }
        }
    }

    fun runWithUsageLimit(action: () -> Unit) {
        // Same gate as humanizeSuggestion: ads when enabled, otherwise the store, which reruns the
        // action after an upgrade.
        if (getUsageCount() <= 0 && !isPremium()) {
            if (RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true) {
                showRewardAds(Endpoint.GRAMMAR.featureValue)
                return
            }
            showDirectStore(DirectStoreFrom.LIMIT, Endpoint.GRAMMAR, { action() })
            return
        }
        action()
    }

    fun paraphraseInput(style: CrossParaphraseStyle?, tone: String, length: String, source: String) {
        // Paraphrases the formatted result, not the raw input; with no result nothing happens and
        // the preference is not written.
        val input = grammarViewModel.formattedResult ?: ""
        if (input.isEmpty()) return
        runWithUsageLimit(ParaphraseAction(this, input, tone, length, source, style))
        // Written even when the usage gate sends the user to ads or the store, as soon as there is
        // text.
        PreferenceWriter.put(
            manager,
            SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE,
            false
        )
    }

    fun handleRewardResult(): Boolean {
        val endpoint = Endpoint.GRAMMAR
        // The return value tells the caller whether voice input started; on failure the store
        // opener was passed along and no state changes.
        val success = checkAndStartVoiceInput(endpoint) { showDirectStore(DirectStoreFrom.LIMIT_UPGRADE) }
        if (success) {
            interruptedByAction = false
            getOrCreateResultView()?.apply {
                // The pending request is cleared, and the result view restarts its animation with
                // the overlay shown over a cleared result; only V2 refreshes the button.
                grammarViewModel.pendingRequest = null
                startResultAnimation()
                if (grammarViewModel.isVersionTwo()) updateActionButton(messageState)
                setOverlayVisible(true)
                clearResult()
            }
        }
        return success
    }

    override fun getInterstitialAds(): EventInterstitialAds = EventInterstitialAds.GRAMMAR_CHECK_SCREEN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics for the page follows, with the premium flag read from PremiumManager at
        // creation time.
        applyArguments()
        val screen = PageScreen.GRAMMAR_RESULT
        val params = LinkedHashMap<String, String>()
        params["page_name"] = screen.value
        params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
        Analytics.logEvent(AnalyticsEvent("page_access", params))
        Analytics.logEvent(AnalyticsEvent("grammar_result_view", emptyMap()))
    }

    override fun onDestroyView() {
        // The delegate is torn down and released so the next view builds a new one tied to its own
        // viewLifecycleOwner; voice input stops before the super call.
        resultView?.onDestroyView()
        resultView = null
        nativeAd?.destroy()
        nativeAd = null
        stopVoiceInput("ON_DESTROY_VIEW")
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun startHumanize(fragment: GrammarCheckFragment) {
            if (!fragment.isPremium() && fragment.getUsageCount() <= 0) {
                if (RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true) {
                    fragment.showRewardAds(Endpoint.HUMANIZE.featureValue)
                    fragment.getHumanizerResultViewModel().applyPendingRequest()
                    return
                }
                val isPremium = fragment.isPremium()
                fragment.showDirectStore(
                    DirectStoreFrom.LIMIT,
                    Endpoint.HUMANIZE,
                    { if (!isPremium) fragment.getHumanizerResultViewModel().retryPending() }
                )
                return
            }

            Analytics.logEvent(
                AnalyticsEvent(
                    "humanize_check",
                    buildMap { put("page_name", PageScreen.HUMANIZER_RESULT.value) }
                )
            )
            fragment.getHumanizerResultViewModel().retryPending()
        }
    }
}
