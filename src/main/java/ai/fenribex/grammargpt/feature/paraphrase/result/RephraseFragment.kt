/*
 * Shows a paraphrase result and lets the user change tone, length, specify and dialect, sending
 * new rephrase requests through RephraseViewModel and checking free uses or premium before a paid
 * request. setupView applies the navigation arguments to the view model once, inflates one of two
 * content stubs through a lazily built ParaphraseResultDelegate, and wires the toolbar, buttons,
 * fragment results and the back-stack result. onViewReady then collects view-model flows that
 * render each state, drive the tone-lock bar and react to finished requests. The delegate and the
 * action binding belong to the current view: getOrCreateDelegate and getActionBinding build them
 * on demand, and onDestroyView drops them. The fields messageState, awaitingRephrase and
 * wasInterrupted coordinate the upgrade views and the handling of a finished request.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateToId
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.tracking.ParaphraseTrigger
import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.FragmentRepharaseBinding
import ai.fenribex.grammargpt.databinding.LayoutHomeActionPrimaryIconBinding
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseResultDelegate
import ai.fenribex.grammargpt.feature.paraphrase.dialect.DialectSelectorButton
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Analytics
import unnamed.InterstitialNudgeObserver
import unnamed.ParaphraseHelper
import unnamed.ParaphraseOptions
import unnamed.PremiumManager
import unnamed.RemoteConfigs
import unnamed.RephraseController
import unnamed.RephraseSuccessState
import unnamed.UsageLogger
import unnamed.gone
import unnamed.visible
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import androidx.lifecycle.SavedStateHandle
import unnamed.AnalyticsEvent
import unnamed.RephraseEvents
import unnamed.ResultHandler
import unnamed.ViewUtils
import unnamed.inflateSafely

/**
 * isPremium, getUsageCount, showDirectStore, speakText, keepScreenOn, listener and the overridden
 * hooks are not declared here and come from the FreeUsageFragment superclass chain.
 */
class RephraseFragment : FreeUsageFragment<FragmentRepharaseBinding>(FragmentRepharaseBinding::class.java) {

    /**
     * Built by getOrCreateDelegate and set to null in onDestroyView, so a new view gets a new
     * delegate that is bound to it.
     */
    private var contentDelegate: RephraseController? = null
    /**
     * Binding of the icon stub, inflated at most once per view by getActionBinding and cleared in
     * onDestroyView.
     */
    private var actionBinding: LayoutHomeActionPrimaryIconBinding? = null

    /** Set when a result arrived while a rephrase request was pending. */
    private var wasInterrupted = false

    /** True while a rephrase request is pending. */
    private var awaitingRephrase = false

    /**
     * Koin view model that outlives the view, so flags such as didInitParams and shouldShowAds
     * hold across view re-creation.
     */
    val viewModel: RephraseViewModel by viewModel()
    /**
     * Starts at INIT and is moved to SUCCESS only by the uiState collector in onViewReady. INIT
     * means the upgrade button is shown to non-premium users and the upgrade view is hidden.
     */
    private var messageState: MessageState = MessageState.INIT

    /**
     * The upgrade view can show only in free-usage mode outside read-only history, after a result
     * has moved messageState off INIT, and only for non-premium users. In every other case it is
     * hidden at once.
     */
    private fun updateUpgradeViewVisibility() {
        val delegate = getOrCreateDelegate() ?: return
        if (viewModel.isFreeUsageEnabled && !isHistoryOnly) {
            if (messageState == MessageState.INIT) {
                delegate.setUpgradeViewVisible(false)
                return
            }
            // Launching on Dispatchers.Main from the main thread dispatches the block later rather
            // than inline, so isPremium is read when the coroutine runs.
            lifecycleScope.launch(Dispatchers.Main) {
                delegate.setUpgradeViewVisible(!isPremium())
            }
            return
        }
        delegate.setUpgradeViewVisible(false)
    }

    /**
     * While still in INIT the upgrade button is refreshed first. Because updateUpgradeButton
     * itself ends with updateUpgradeViewVisibility, the visibility update runs twice on that path.
     */
    override fun initViews() {
        if (messageState == MessageState.INIT) {
            updateUpgradeButton()
        }
        updateUpgradeViewVisibility()
    }

    /**
     * Asks the view model to change the dialect, then reads the options of the current success
     * result for analytics. If there is no RephraseSuccessState, nothing is tracked, but the
     * free-usage views are still refreshed.
     */
    private fun applyDialectChange(text: String, dialect: ParaphraseDialect) {
        viewModel.changeDialect(text, dialect)
        val options = (viewModel.uiState.value.resultState as? RephraseSuccessState)?.result?.options
        if (options != null) {
            val tone = options.tone
            // toneToCode maps the tone to its analytics code. For example, a standard tone becomes
            // "one" and an unknown tone becomes "plus".
            ParaphraseHelper.trackDialectChange(
                UsageContext.IN_APP,
                PageScreen.PARAPHRASE_RESULT,
                tone,
                options.length,
                options.specify,
                toneToCode(tone),
                dialect.code,
                DialectSource.USER_SELECTED.name.lowercase(Locale.ROOT),
                ParaphraseTrigger.DIALECT_CHANGE.value,
            )
        }
        updateFreeUsage()
    }

    /**
     * Applies a dialect that was stored while the store was open. The field is cleared before it
     * is applied, so later onResume calls do not apply it again.
     */
    private fun applyPendingDialectChange() {
        val target = viewModel.pendingTargetDialect ?: return
        viewModel.pendingTargetDialect = null
        val content = getOrCreateDelegate()?.getContent()
        // With no delegate the change is sent with an empty text.
        applyDialectChange(content ?: "", target)
    }

    /**
     * Spends the tone-lock trial for the first tone in trialTones. Nothing happens when the list
     * is empty. It is called from onDestroy and closeWithAds.
     */
    private fun consumeToneLockTrialForCurrentResult() {
        val tones = viewModel.uiState.value.trialTones
        val tone = if (tones.isNotEmpty()) tones.first() else null
        if (tone == null) {
            return
        }
        // The state object is captured before the coroutine starts, so the launched block uses the
        // state that was current at the time of the call.
        val toneLockState = viewModel.toneLockState
        lifecycleScope.launch {
            toneLockState.consumeTrial(tone)
        }
    }

    /** The selected dialect code, or null when dialects are not enabled. */
    private fun currentDialectCode(): String? {
        val code = viewModel.dialectSelection.value.dialect.code
        return if (viewModel.isDialectEnabled) code else null
    }

    /**
     * Inflates the icon stub the first time it is needed. If inflateSafely yields no view,
     * actionBinding stays null and the next call tries again.
     */
    private fun getActionBinding(): LayoutHomeActionPrimaryIconBinding? {
        if (actionBinding == null) {
            val view = binding?.viewStubActionViewIcon?.inflateSafely()
            if (view != null) {
                actionBinding = LayoutHomeActionPrimaryIconBinding.bind(view)
                actionBinding?.ivActionPrimaryIcon?.setImageResource(R.drawable.ic_pencil_line)
                // The pencil icon opens the writing-modification screen, the same target as the
                // bottom-sheet result.
                actionBinding?.root?.setOnClickListener { navigateToWritingModification() }
            }
        }
        return actionBinding
    }

    /**
     * Reads arguments into the view model, builds the delegate and views, registers result
     * listeners, and finally runs any pending locked-tone request and schedules the tone nudge.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        // Arguments are applied once per view model, so returning to this screen with a re-created
        // view does not reload history or reset input.
        if (!viewModel.didInitParams) {
            arguments?.let { args ->
                val historyId = args.getLong("KEY_BUNDLE_HISTORY_TO_REPHRASE")
                // getLong returns 0 for a missing key, so 0 means there is no history entry to
                // open.
                if (historyId != 0L) {
                    viewModel.isFromHistory = true
                    viewModel.loadHistory(historyId)
                }

                val versionString = args.getString("key_version")
                // A missing or unknown name falls back to V1. valueOf throws for an unknown name
                // such as "V9", and the catch turns that into V1.
                val featureVersion = if (!versionString.isNullOrEmpty()) {
                    try {
                        FeatureVersion.valueOf(versionString)
                    } catch (e: Exception) {
                        FeatureVersion.V1
                    }
                } else {
                    FeatureVersion.V1
                }
                viewModel.featureVersion = featureVersion

                val resultId = args.getLong("key_result_id")
                // The result id is loaded as history only when free usage is off.
                if (resultId != 0L && !viewModel.isFreeUsageEnabled) {
                    viewModel.loadHistory(resultId)
                }

                val defaultTone = args.getString("key_default_tone")
                val defaultLength = args.getString("key_default_length")
                val defaultSpecify = args.getString("key_default_specify")
                val inputText = args.getString("key_home_input")
                val result = args.getString("KEY_RESULT")
                val openFromLockedTone = args.getBoolean("key_locked_tone_navigate", false)
                // The locked-tone path needs both a tone and an input text. It stores
                // pendingLockedInput, which the Main.immediate launch at the end of setupView
                // sends once the views are set up. Length defaults to NORMAL.
                if (openFromLockedTone && !defaultTone.isNullOrEmpty() && !inputText.isNullOrEmpty()) {
                    viewModel.inputText = inputText
                    viewModel.pendingLockedInput = ParaphraseOptions(
                        defaultTone,
                        defaultLength ?: WritingLength.NORMAL.value,
                        defaultSpecify,
                        inputText,
                    )
                    viewModel.setInputText(inputText)
                } else if (!defaultTone.isNullOrEmpty() || !defaultLength.isNullOrEmpty()
                    || !defaultSpecify.isNullOrEmpty() || !inputText.isNullOrEmpty()
                    || !result.isNullOrEmpty()
                ) {
                    // Runs when any one of the five values is present. A missing tone becomes
                    // STANDARD and a missing length becomes NORMAL. For example, only "KEY_RESULT"
                    // given yields STANDARD/NORMAL with that result shown.
                    viewModel.setInput(
                        defaultTone = defaultTone ?: WritingTone.STANDARD.value,
                        defaultLength = defaultLength ?: WritingLength.NORMAL.value,
                        defaultSpecify = defaultSpecify,
                        inputText = inputText,
                        result = result,
                        isFromOtherScreen = true,
                    )
                }

                // A missing flow value leaves toneLockFlow null, which refreshToneLock then passes
                // to ParaphraseToneLockGate.resolve.
                viewModel.toneLockFlow = args
                    .getString("key_paraphrase_tone_lock_flow")
                    ?.let(ToneLockFlow.Companion::fromAnalyticsValue)
                // An empty tone string is ignored, so only a named tone has its trial spent from
                // the home screen.
                args
                    .getString("key_paraphrase_trial_consumed_tone")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { viewModel.consumeToneLockTrialFromHome(it) }
            }
            // Set even when there are no arguments, so a later view re-creation skips all of the
            // above.
            viewModel.didInitParams = true
        }

        // Runs before the listeners below, because they reach the delegate and its inflated
        // content.
        inflateDelegateView()

        // A text sent back by the email-tone modification screen replaces the input text.
        setFragmentResultListener("modify_email_tone_request") { _, bundle ->
            bundle.getString("KEY_RESULT")?.let { viewModel.setInputText(it) }
        }

        binding?.let { b ->
            val toolbar = b.toolbar
            val title = toolbar.context.getString(R.string.paraphrase)
            toolbar.setTitle(title)
            toolbar.setBackClickListener { findNavController().navigateUp() }
            // The dialect selector appears only when dialects are enabled and the screen is not
            // read-only history.
            if (viewModel.isDialectEnabled && !isHistoryOnly) {
                toolbar.setEndContent {
                    // Read as Compose state, so the flag is drawn again when the dialect changes.
                    viewModel.dialectSelection.collectAsState().value
                    DialectSelectorButton(
                        code = currentDialectCode(),
                        onSelected = { dialect -> requestDialectChange(dialect) },
                    )
                }
            }
        }

        binding?.let { db ->
            val actionView = db.actionView
            actionView.setOnClickListener { requestRephrase() }
            // The label reads "paraphrase" in free-usage mode outside history and "regenerate"
            // otherwise. updateUpgradeButton applies the same rule later.
            actionView.text = actionView.context.getString(
                if (viewModel.isFreeUsageEnabled && !isHistoryOnly) R.string.paraphrase
                else R.string.regenerate,
            )
        }

        binding?.btnToneLockUnlock?.setOnClickListener { onToneLockClicked() }

        binding?.btnToneLockRegenerate?.setOnClickListener { hideToneLockBar() }

        // Observes the current back-stack entry's saved state for KEY_RESULT.
        // SavedStateResultObserver filters out the screen's own argument value.
        findNavController().currentBackStackEntry?.let { entry ->
            val handle = entry.savedStateHandle
            val liveData = handle.getLiveData<String?>(KEY_RESULT)
            val observer = SavedStateResultObserver(this, handle)
            liveData.observe(viewLifecycleOwner, Observer { observer.invoke(it) })
        }

        // A result from the child bottom sheet opens the writing-modification screen. The result
        // contents are ignored.
        childFragmentManager.setFragmentResultListener("bottom_sheet_result", viewLifecycleOwner) { _, _ ->
            navigateToWritingModification()
        }

        if (viewModel.isFreeUsageEnabled) {
            // Only free-usage mode offers "rephrase another tone", which goes through the same
            // usage check as the action button.
            getOrCreateDelegate()?.setRephraseAnotherToneListener { requestRephrase() }
        }

        getOrCreateDelegate()?.let { delegate ->
            delegate.attachRootView(binding?.root)
            delegate.setGrammarResultListener { updateCopyButtonVisibility() }
        }

        refreshToneLock()
        binding?.let {
            // RephraseResultViewListener forwards onUpgraded to onPremiumStateChanged.
            listener = RephraseResultViewListener(this)
            ViewUtils.bindToLifecycle(it.overlayLoading.loadingIcon, viewLifecycleOwner, true)
        }
        // Passing null makes applyBooleanState read the current premium state.
        applyBooleanState(null)

        if (viewModel.isFreeUsageEnabled && !isHistoryOnly) {
            // The delegate's upgrade view opens the store under the LIMIT condition.
            getOrCreateDelegate()?.setUpgradeListener {
                openDirectStore(DirectStoreFrom.LIMIT)
            }
            lifecycleScope.launch(Dispatchers.Main) {
                updateUpgradeViewVisibility()
            }
        }
        updateUpgradeButton()

        // Without the upgrade layout, the default-tone nudge is shown unless a locked-tone input is pending.
        if (!viewModel.isFreeUsageEnabled || isHistoryOnly) {
            // This reads pendingLockedInput before the launch below clears it, so a locked-tone
            // arrival suppresses the default nudge.
            if (viewModel.pendingLockedInput == null && viewModel.isDefaultNudgeEnabled.value) {
                getOrCreateDelegate()?.showDefaultToneNudge()
            }
        }

        // Main.immediate runs the block at once when already on the main thread. The input is
        // cleared before rephraseWith, so the locked request is sent only once.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val lockedInput = viewModel.pendingLockedInput ?: return@launch
            viewModel.pendingLockedInput = null
            viewModel.rephraseWith(lockedInput)
        }
        scheduleNudgeAfterInterstitial()
    }

    /**
     * Returns null when there is no view. Otherwise it builds the delegate once per view and
     * connects it to the modify-screen input flow, the read-only flag and this fragment's event
     * listener.
     */
    private fun getOrCreateDelegate(): RephraseController? {
        if (view == null) return null

        if (contentDelegate == null) {
            val owner = viewLifecycleOwner
            val version = viewModel.featureVersion
            val historyOnly = isHistoryOnly
            // RephraseViewController is written against another controller interface, so both
            // versions use ParaphraseResultDelegate.
            val delegate = ParaphraseResultDelegate()
            contentDelegate = delegate
            delegate.setStateFlow(viewModel.newInputFromModifyScreen)
            // The read-only flag is copied when the delegate is created. A later change to
            // isHistoryOnly reaches the delegate only after the view is re-created.
            delegate.setIsHistoryOnly(isHistoryOnly)
            delegate.setEventListener(RephraseEventListener(this))
        }
        return contentDelegate
    }

    /**
     * When ads become visible, the upgrade view is hidden at once and then re-evaluated in a
     * coroutine. When ads are hidden, the tone lock is refreshed instead.
     */
    override fun onAdsVisibilityChanged(isVisible: Boolean) {
        updateUpgradeButton()
        applyBooleanState(isVisible)
        if (isVisible) {
            getOrCreateDelegate()?.setUpgradeViewVisible(false)
            lifecycleScope.launch { updateUpgradeViewVisibility() }
            return
        }
        refreshToneLock()
    }

    /**
     * Dismisses the tone nudge if the user picked the nudged tone, tracks the pick, and sends a
     * rephrase unless the selection equals the current options. A free change is sent either way.
     */
    private fun changeSelection(tone: String, length: String?, specify: String?) {
        val nudgeTone = viewModel.nudgeTone
        val currentNudge = nudgeTone.value
        // The nudge is dismissed by cancelling its job and expiry timer, zeroing the expiry time
        // and clearing nudgeTone, which onResume reads.
        if (currentNudge != null && tone.equals(currentNudge, ignoreCase = true)) {
            viewModel.nudgeJob?.let { job ->
                if (job.isActive) {
                    job.cancel()
                }
            }
            viewModel.nudgeJob = null
            viewModel.cancelNudgeExpiry()
            viewModel.nudgeExpiresAt = 0L
            nudgeTone.value = null
        }
        ParaphraseHelper.trackToneSelected(tone, PageScreen.PARAPHRASE_RESULT)

        var unchanged = false
        if (viewModel.isFreeUsageEnabled) {
            val options = (viewModel.uiState.value.resultState as? RephraseSuccessState)?.result?.options
            // Tone and length are compared ignoring case and specify exactly. For example, current
            // Formal/Normal/null against formal/normal/null is unchanged. If there is no success
            // result, options is null and the nullable equals against a non-null tone is false, so
            // the selection counts as changed.
            if (options?.tone.equals(tone, ignoreCase = true)
                && options?.length.equals(length, ignoreCase = true)
                && options?.specify == specify
            ) {
                unchanged = true
            }
        } else {
            // Outside free-usage mode the comparison uses paraphraseOptions instead of the shown
            // result.
            val options = viewModel.paraphraseOptions.value
            if (options.tone.equals(tone, ignoreCase = true)
                && options.length.equals(length, ignoreCase = true)
                && options.specify == specify
            ) {
                unchanged = true
            }
        }
        val isFreeChange = viewModel.isFreeChange(tone, length, specify, true)
        if (!unchanged || isFreeChange) {
            val delegate = getOrCreateDelegate()
            if (delegate != null) {
                // The current text is read before setSelection, so the request uses the text as it
                // was shown.
                val content = delegate.getContent()
                viewModel.setSelection(tone, length, specify)
                doRephraseWithSelection(content, tone, length, specify, true)
            }
        }
    }

    /**
     * Acts only when the bar is visible, putting back the action row and refreshing the upgrade
     * button.
     */
    private fun hideToneLockBar() {
        val b = binding ?: return
        val toneLockBar = b.toneLockActionBar
        if (toneLockBar.visibility == View.VISIBLE) {
            toneLockBar.gone()
            b.actionRow.visible()
            updateUpgradeButton()
        }
    }

    /**
     * Redraws everything that depends on premium after an upgrade reported by the store.
     */
    private fun onPremiumStateChanged() {
        applyBooleanState(false)
        updateUpgradeButton()
        updateUpgradeViewVisibility()
        initViews()
        refreshToneLock()
    }

    override fun onViewReady() {
        super.onViewReady()

        // Each collector runs in the view lifecycle scope, so it stops when the view is destroyed
        // and starts again with the next view.
        viewModel.apply {
            val events = performance
            viewLifecycleOwner.lifecycleScope.launch {
                // Every count that performance emits goes to onRephraseFinished.
                events.collect { onRephraseFinished(it) }
            }

            if (shouldShowAds) {
                // The interstitial is shown once per view model, because the flag is cleared right
                // after.
                showInterstitialAd(EventInterstitialAds.REPHRASE_SCREEN)
                shouldShowAds = false
            }

            viewLifecycleOwner.lifecycleScope.launch {
                toneLockFlowState.collect { refreshToneLock() }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                uiState.collect { state ->
                    getOrCreateDelegate()?.render(state)
                    // The bar follows whether the state holds a locked input.
                    showToneLockBar(state.lockedInput != null)
                    // In free-usage mode outside history a shown result moves the screen out of
                    // INIT, so the upgrade views follow it.
                    if (state.resultState is RephraseSuccessState && viewModel.isFreeUsageEnabled && !isHistoryOnly) {
                        messageState = MessageState.SUCCESS
                    }
                    updateCopyButtonVisibility()
                }
            }

            if (RemoteConfigs.isToneNudgeEnabled()) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // When the tone nudge is enabled remotely, each options change refreshes the
                    // delegate's tone-lock marks.
                    paraphraseOptions.collect { getOrCreateDelegate()?.updateToneLock() }
                }
            }
        }
        logQuotaRemain("when open screen")
    }

    /** A reopened history entry that has not been edited is shown read-only. */
    private val isHistoryOnly: Boolean
        get() = viewModel.isFromHistory && !viewModel.historyEdited

    /**
     * Runs for each count from performance. If a request was pending, it marks the screen as
     * interrupted and restores the bottom views, then free use is logged for non-premium users
     * whether or not a request was pending.
     */
    private fun onRephraseFinished(count: Int) {
        if (awaitingRephrase) {
            wasInterrupted = true
            awaitingRephrase = false
            getOrCreateDelegate()?.hideLoading()
            // Free-usage mode restores the bottom actions and may show the empty state. Otherwise
            // the copy button is updated and the result is shown.
            if (viewModel.isFreeUsageEnabled && !isHistoryOnly) {
                binding?.bottomActionContainer?.visible()
                updateUpgradeButton()
                showEmptyStateIfIdle()
            } else {
                updateCopyButtonVisibility()
                getOrCreateDelegate()?.showResult()
            }
            logQuotaRemain("ON_INTERRUPT_BY_ACTION")
        }
        if (!isPremium()) {
            UsageLogger.logFreeUsage(Endpoint.REPHRASE, PageScreen.PARAPHRASE_RESULT, count)
        }
    }

    /**
     * The store's result handler refreshes the upgrade button when the store reports back.
     */
    private fun openDirectStore(from: DirectStoreFrom) {
        showDirectStore(
            condition = from,
            endpoint = Endpoint.REPHRASE,
            listener = ResultHandler { updateUpgradeButton() },
        )
    }

    /**
     * Logs the tone-lock click and opens the tone-locked store with the chosen tone highlighted.
     */
    private fun onToneLockClicked() {
        val ctx = context ?: return
        val state = viewModel.uiState.value
        val lockedInput = state.lockedInput
        val resultTone = (state.resultState as? RephraseSuccessState)?.result?.options?.tone
        // The tone comes first from the shown result, then from the locked input, then from the
        // default. For example, with no result and a locked Formal input, the tone is Formal.
        val tone = resultTone ?: if (lockedInput != null) lockedInput.tone else viewModel.defaultTone
        val length = lockedInput?.length
        val specify = lockedInput?.specify
        val screen = PageScreen.PARAPHRASE_RESULT
        val usageContext = UsageContext.IN_APP

        // Tone, length and specify are added only when they are non-empty. Page name, premium
        // state and usage context are always added.
        val params = buildMap<String, String> {
            tone?.takeIf { it.isNotEmpty() }?.let { put("tone", it) }
            length?.takeIf { it.isNotEmpty() }?.let { put("lengh", it) }
            specify?.takeIf { it.isNotEmpty() }?.let { put("specify_for", it) }
            put("page_name", screen.value)
            put("is_premium", PremiumManager.getInstance().isPremium().toString())
            put("usage_context", usageContext.value)
        }
        Analytics.trackEvent(AnalyticsEvent("paraphrase_tone_lock_click", params))

        val pageName: String? = screen.value
        val usageContextValue: String? = usageContext.value
        val bundle = Bundle()
        if (pageName != null) {
            bundle.putString("KEY_PAGE_NAME", pageName)
        }
        if (usageContextValue != null) {
            bundle.putString("KEY_USAGE_CONTEXT", usageContextValue)
        }
        // The highlight key is set only for a non-blank tone.
        tone?.takeIf { !it.isBlank() }?.let { bundle.putString("ds_tone_lock10_highlight_tone", it) }
        DirectStoreLauncher.launch(
            context = ctx,
            condition = DirectStoreFrom.TONE_LOCKED,
            extras = bundle,
            pageName = pageName,
            usageContext = usageContext,
            configType = DirectStoreType.TONE_LOCKED.source,
        )
    }

    /**
     * Sends a rephrase for a new selection. A free change skips the usage check, and a cached
     * result skips it too.
     */
    private fun doRephraseWithSelection(
        text: String,
        tone: String,
        length: String?,
        specify: String?,
        isFromRephraseResult: Boolean,
    ) {
        // With no text there is nothing to rephrase, and nothing is sent.
        if (text.isEmpty()) {
            return
        }
        if (viewModel.isFreeChange(tone, length, specify, isFromRephraseResult)) {
            viewModel.rephraseWith(ParaphraseOptions(tone, length ?: WritingLength.NORMAL.value, specify, text))
            return
        }
        // A cached result is looked up only for changes made from the result screen.
        val hasCachedResult = if (isFromRephraseResult) {
            viewModel.findCachedResult(tone, length, specify ?: "") != null
        } else {
            false
        }
        // The usage check runs only when no cached result exists. On a cache hit the action runs
        // directly, and RephraseSelectionAction shows the cached result without a request.
        guardUsageLimit(
            this,
            !hasCachedResult,
            action = RephraseSelectionAction(this, text, tone, length, specify, isFromRephraseResult),
        )
    }

    /**
     * Runs once per fragment instance, not per view, so the page_access and paraphrase_result_view
     * events are not logged again on view re-creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = PageScreen.PARAPHRASE_RESULT
        val params = LinkedHashMap<String, String>()
        params["page_name"] = screen.value
        params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
        Analytics.trackEvent(AnalyticsEvent("page_access", params))
        Analytics.trackEvent(AnalyticsEvent("paraphrase_result_view", emptyMap()))
    }

    override fun onDestroy() {
        // The trial is spent before super.onDestroy.
        consumeToneLockTrialForCurrentResult()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The view is still attached during onDestroyView, so getOrCreateDelegate returns the
        // existing delegate before the fields are cleared.
        getOrCreateDelegate()?.onDestroyView()
        contentDelegate = null
        actionBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The expiry timer stops while the screen is paused. onResume restarts it with the time
        // that remains.
        viewModel.cancelNudgeExpiry()
    }

    override fun onResume() {
        super.onResume()
        // Expire the nudge or restart its timer with the time that is left.
        val nudgeTone = viewModel.nudgeTone
        if (nudgeTone.value != null) {
            val expiryJob = viewModel.nudgeExpiryJob
            if (expiryJob == null || !expiryJob.isActive) {
                // For example, with nudgeExpiresAt 10000 and uptime 7000, the timer restarts for
                // 3000 ms. At uptime 12000, remaining is -2000 and the nudge is cleared.
                val remaining = viewModel.nudgeExpiresAt - SystemClock.uptimeMillis()
                if (remaining <= 0L) {
                    nudgeTone.value = null
                } else {
                    viewModel.cancelNudgeExpiry()
                    viewModel.nudgeExpiryJob = viewModel.scheduleNudgeExpiry(remaining)
                }
            }
        }
        // Posted to the view's queue, so the copy button reads the content after pending view work
        // has run.
        binding?.root?.post { updateCopyButtonVisibility() }
        // A dialect stored during the store visit is applied only for a premium user. Otherwise it
        // is dropped.
        if (isPremium()) {
            applyPendingDialectChange()
            return
        }
        viewModel.pendingTargetDialect = null
    }

    override fun getInterstitialAds(): EventInterstitialAds = EventInterstitialAds.REPHRASE_SCREEN

    /**
     * Resolves the tone-lock state from premium and the flow, stores it on the view model, then
     * lets the delegate redraw its tone marks.
     */
    private fun refreshToneLock() {
        val flow = viewModel.toneLockFlow
        val state = ParaphraseToneLockGate.resolve(isPremium(), flow)
        viewModel.toneLockState = state
        getOrCreateDelegate()?.updateToneLock()
    }

    override fun closeWithAds() {
        consumeToneLockTrialForCurrentResult()
        super.closeWithAds()
    }

    private fun requestDialectChange(dialect: ParaphraseDialect) {
        // Clears any re-entry request first, even when the same dialect is picked again.
        viewModel.dialectReentryRequest.value = null
        if (dialect == viewModel.dialectSelection.value.dialect) {
            return
        }

        val currentText = getOrCreateDelegate()?.getContent() ?: ""
        // A paid dialect change with no locked input first tries a cached result for the new
        // dialect, which is applied without a usage check.
        if (viewModel.requiresUsageForDialect && viewModel.mutableUiState.value.lockedInput == null) {
            val options = (viewModel.mutableUiState.value.resultState as? RephraseSuccessState)?.result?.options
            if (options != null) {
                val specify = options.specify ?: ""
                if (viewModel.findCachedResult(options.tone, options.length, specify, dialect) != null) {
                    viewModel.changeDialect(currentText, dialect)
                    updateFreeUsage()
                    return
                }
            }
            // Without a cache, the usage check either runs applyDialectChange or, for a free user
            // with no uses left, stores the dialect as pending and opens the store.
            guardUsageLimit(
                this,
                trackAdsScreen = ParaphraseTrigger.DIALECT_CHANGE,
                onClosePopup = { viewModel.pendingTargetDialect = dialect },
                doOnClosePopup = ::applyPendingDialectChange,
                action = { applyDialectChange(currentText, dialect) },
            )
            return
        }
        // When no usage is required, the dialect changes directly, without tracking or a
        // free-usage refresh.
        viewModel.changeDialect(currentText, dialect)
    }

    /**
     * Shows the empty state only when there is no non-empty output, nothing is loading and no
     * locked input waits.
     */
    private fun showEmptyStateIfIdle() {
        val state = viewModel.uiState.value
        val output = (state.resultState as? RephraseSuccessState)?.result?.output
        if (output != null && output.isNotEmpty()) {
            return
        }
        if (!state.isLoading && state.lockedInput == null) {
            getOrCreateDelegate()?.showEmptyState()
        }
    }

    /**
     * With no interstitial due, the nudge is scheduled at once. Otherwise
     * InterstitialNudgeObserver receives the start time and watches the view lifecycle.
     */
    private fun scheduleNudgeAfterInterstitial() {
        if (!viewModel.shouldShowAds) {
            viewModel.scheduleNudge()
            return
        }
        val lifecycle = viewLifecycleOwner.lifecycle
        val startedAt = SystemClock.uptimeMillis()
        val observer = InterstitialNudgeObserver(startedAt, this, lifecycle)
        lifecycle.addObserver(observer)
        // awaitCancellation suspends until the view lifecycle scope is cancelled, and the finally
        // block then removes the observer.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                awaitCancellation()
            } finally {
                lifecycle.removeObserver(observer)
            }
        }
    }

    private fun applyBooleanState(initial: Boolean? = null) {
        // A non-null argument replaces the premium lookup.
        val isPremium = initial ?: isPremium()
        val state = ParaphraseHelper.booleanStateOf(isPremium)
        getOrCreateDelegate()?.setBooleanState(state, isPremium)
    }

    /**
     * Inflates the content stub once per delegate and marks the content active on every call.
     */
    private fun inflateDelegateView() {
        val b = binding ?: return
        val delegate = getOrCreateDelegate() ?: return

        if (!delegate.isViewInflated) {
            // stubV1 is used in free-usage mode outside history, and stubV2 otherwise.
            val stubId = if (viewModel.isFreeUsageEnabled && !isHistoryOnly) {
                b.stubV1
            } else {
                b.stubV2
            }
            delegate.inflateViewStub(stubId)
        }
        delegate.isContentActive = true
    }

    private fun updateCopyButtonVisibility() {
        // Read-only history leaves the button alone. Elsewhere the action view shows only when the
        // delegate holds non-empty content.
        if (isHistoryOnly) return
        val hasOutputText = (getOrCreateDelegate()?.getContent()?.length ?: 0) > 0
        binding?.actionView?.isVisible = hasOutputText
        updateUpgradeButton()
    }

    private fun navigateToWritingModification() {
        // The two flags tell the writing-modification screen that it was opened from this
        // paraphrase result.
        val bundle = Bundle().apply {
            putBoolean("key_cross_paraphrase", true)
            putBoolean("key_is_from_rephrase", true)
        }
        navigateToId(R.id.rephrase_fragment_to_writing_modification_fragment, bundle)
    }

    /**
     * Sends a rephrase through tryConsumeUsage. When it is allowed, it marks the request as
     * pending and switches the delegate to loading with a cleared result.
     */
    private fun requestRephrase(): Boolean {
        val endpoint = Endpoint.REPHRASE
        val allowed = tryConsumeUsage {
            // The request is sent inside the block, before the UI flags below are set.
            viewModel.rephrase(getOrCreateDelegate()?.getContent().orEmpty())
        }
        if (allowed) {
            wasInterrupted = false
            // onRephraseFinished reads this flag to restore the UI when a count arrives.
            awaitingRephrase = true
            val delegate = getOrCreateDelegate()
            if (delegate != null) {
                UsageLogger.logRequest(endpoint)
                viewModel.lastResult = null
                delegate.setProcessing(true)
                delegate.resetResult()
                delegate.startLoading()
            }
        }
        return allowed
    }

    /** Shows the unlock bar for the locked tone when [toneLocked] is set, otherwise hides it. */
    private fun showToneLockBar(toneLocked: Boolean) {
        // Free-usage mode never shows the tone-lock bar.
        if (viewModel.isFreeUsageEnabled) return
        var tone = viewModel.uiState.value.lockedInput?.tone
        if (tone == null || !toneLocked) {
            hideToneLockBar()
            return
        }
        val b = binding ?: return
        // A tone matching a WritingTone value, ignoring case, is shown by its string resource. Any
        // other tone is shown as it is.
        val writingTone = WritingTone.entries.firstOrNull { it.value.equals(tone, ignoreCase = true) }
        if (writingTone != null) {
            tone = getString(writingTone.stringRes)
        }
        b.btnToneLockUnlock.text = getString(R.string.unlock_tone, tone)
        // The bar takes the place of the action row and the upgrade button.
        b.actionRow.gone()
        b.btnUpgrade.gone()
        b.toneLockActionBar.visible()
        b.bottomActionContainer.visible()
    }

    /**
     * Sets the upgrade button and action view for the current messageState, then re-evaluates the
     * upgrade view.
     */
    private fun updateUpgradeButton() {
        val b = binding ?: return

        // Read-only history never shows the upgrade button.
        if (isHistoryOnly) {
            b.btnUpgrade.gone()
            updateUpgradeViewVisibility()
            return
        }

        when (messageState) {
            MessageState.INIT -> {
                lifecycleScope.launch {
                    // In INIT the button is shown only to non-premium users, set inside a
                    // coroutine.
                    binding?.btnUpgrade?.isVisible = !isPremium()
                }
            }

            else -> {
                binding?.let { db ->
                    db.btnUpgrade.gone()
                    val output = (viewModel.uiState.value.resultState as? RephraseSuccessState)?.result?.output
                    val actionView = db.actionView
                    // With a non-empty output the action views are hidden. Otherwise they are
                    // shown with the mode's label.
                    if (output != null && output.isNotEmpty()) {
                        actionView.gone()
                        // Uses the field directly, so hiding never inflates the stub.
                        actionBinding?.root?.gone()
                    } else {
                        actionView.visible()
                        if (viewModel.isFreeUsageEnabled && !isHistoryOnly) {
                            // The pencil action is inflated and shown only in free-usage mode
                            // outside history.
                            getActionBinding()?.root?.visible()
                        }
                        actionView.text = context?.getString(
                            if (viewModel.isFreeUsageEnabled && !isHistoryOnly) R.string.paraphrase
                            else R.string.regenerate,
                        )
                    }
                }
            }
        }
        updateUpgradeViewVisibility()
    }

    /** A free user with no free use left gets the store instead of the request. */
    private fun tryConsumeUsage(block: () -> Unit): Boolean {
        // For example, a count of 0 without premium opens the store and returns false. A premium
        // user passes whatever the count is.
        if (getUsageCount() <= 0 && !isPremium()) {
            openDirectStore(DirectStoreFrom.LIMIT)
            return false
        }
        block()
        // The request spends a free use (and may ask for a review).
        if (!isPremium()) requestReview()
        return true
    }

    /** Free uses and the upgrade views follow the count left. */
    private fun updateFreeUsage() = initViews()

    /**
     * Passes the delegate's tone picks and read-aloud requests to the fragment.
     */
    private class RephraseEventListener(private val fragment: RephraseFragment) : RephraseEvents {
        override fun onToneSelected(tone: String, length: String?, specify: String?) =
            fragment.changeSelection(tone, length, specify)

        // Read aloud, the screen kept on while it speaks (the grammar card's speaker does the same).
        override fun onSound(text: String) {
            if (text.isEmpty()) return
            fragment.speakText(text)
            fragment.keepScreenOn()
        }
    }

    /** Back from the store: an upgrade redraws the premium-dependent views. */
    private class RephraseResultViewListener(private val fragment: RephraseFragment) : ResultHandler {
        override fun onUpgraded() = fragment.onPremiumStateChanged()
    }

    /** A text another screen left for this one on the back stack goes into the input, once. */
    private class SavedStateResultObserver(private val fragment: RephraseFragment, private val handle: SavedStateHandle) {
        fun invoke(text: String?) {
            // The entry's handle starts out holding the screen's own arguments, whose KEY_RESULT is
            // the result already shown (setInput), not a text left for the input.
            if (text.isNullOrEmpty() || text == fragment.arguments?.getString(KEY_RESULT)) return
            fragment.viewModel.setInputText(text)
            handle.remove<String>(KEY_RESULT)
        }
    }

    /** The selection's request once the usage check lets it through; a cached result is shown as it is. */
    private class RephraseSelectionAction(
        private val fragment: RephraseFragment,
        private val text: String,
        private val tone: String,
        private val length: String?,
        private val specify: String?,
        private val isFromRephraseResult: Boolean,
    ) : () -> Unit {
        override fun invoke() {
            val vm = fragment.viewModel
            val cached = if (isFromRephraseResult) vm.findCachedResult(tone, length, specify ?: "") else null
            if (cached != null) {
                vm.setInput(tone, length ?: WritingLength.NORMAL.value, specify, null, cached, false)
                return
            }
            // A missing length becomes NORMAL, the same as in doRephraseWithSelection.
            vm.rephraseWith(ParaphraseOptions(tone, length ?: WritingLength.NORMAL.value, specify, text))
        }
    }

    companion object {
        /**
         * Shared by the arguments, the fragment result and the back-stack handle.
         */
        const val KEY_RESULT = "KEY_RESULT"

        @JvmStatic
        fun guardUsageLimit(
            fragment: RephraseFragment,
            isHaveCache: Boolean = true,
            trackAdsScreen: ParaphraseTrigger? = null,
            onClosePopup: (() -> Unit)? = null,
            doOnClosePopup: (() -> Unit)? = null,
            action: () -> Unit,
        ) {
            if (isHaveCache) {
                if (fragment.getUsageCount() <= 0 && !fragment.isPremium()) {
                    onClosePopup?.invoke()
                    // On this path doOnClosePopup is never invoked, so a value stored by
                    // onClosePopup stays pending until onResume reads it, and onResume applies it
                    // only for premium users.
                    // written nowhere: the paywall-navigation route (paywallNavigationConfig,
                    // navigateToFirstSeven) is in no copy; the store opens.
                    fragment.showDirectStore(
                        condition = DirectStoreFrom.LIMIT,
                        endpoint = Endpoint.REPHRASE,
                        listener = ResultHandler { doOnClosePopup?.invoke() },
                    )
                    return
                }
            }
            action.invoke()
        }

        @JvmStatic
        fun toneToCode(tone: String): String {
            return when {
                tone.equals(WritingTone.STANDARD.value, ignoreCase = true) -> "one"
                tone.equals(WritingTone.FORMAL.value, ignoreCase = true) -> "two"
                tone.equals(WritingTone.HUMANIZE.value, ignoreCase = true) -> "three"
                else -> "plus"
            }
        }
    }
}
