/*
 * Runs the grammar-check screen: the user enters text by typing, voice or text recognition,
 * submits it through the view model, and sees the corrected text with highlighted differences and
 * an explanation. Results arrive through two state flows: completionStateFlow for live requests
 * and historyStateFlow for records reopened from history. Both flows end in
 * viewGrammarCheckResult. The fragment-level actionButtonState is shared by the input listeners,
 * the voice callbacks, the result handlers and updateActionButton, which turns it into the
 * button's label, visibility and enabled flag. Each paid action passes the free-usage gate in
 * validToRequest. The corrected sentence can then be paraphrased, either from the style bar or
 * from a back-stack flag set by another screen.
 */
package ai.fenribex.grammargpt.ui.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import ai.fenribex.grammargpt.ext.navigateBack
import ai.fenribex.grammargpt.ext.navigateSafe
import ai.fenribex.grammargpt.ext.navigateTo
import ai.fenribex.grammargpt.ext.runDelayed
import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.models.GrammarExplanationHelper
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.MessageState
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.ui.homefeature.args.FeatureArgs
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.views.ResultView

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder

import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AdsConfigHelper
import unnamed.AnalyticsTracker
import unnamed.CompletionTextExtractor
import unnamed.CrossParaphraseParam
import unnamed.FeatureActionListener
import unnamed.FeatureEventTracker
import unnamed.HistoryEventTracker
import android.util.Log
import unnamed.ParaphraseCrossHorizontalListener
import unnamed.ResultViewListener
import unnamed.ScreenTracker
import unnamed.TextHighlighter
import unnamed.TextRecognitionCallback
import unnamed.ThemeHelper
import unnamed.ToSpeakHelper
import unnamed.UnitCallback
import unnamed.UsageTracker
import unnamed.VoiceListener
import unnamed.VoiceTracker
import unnamed.copyToClipboard
import unnamed.hideKeyboard
import unnamed.runAfterViewReady
import unnamed.showMessage
import unnamed.toErrorMessage
import unnamed.toTrackingMessage

/**
 * Binds FragmentCheckGrammarV2Binding through the daily-free-usage base. setupView wires the
 * listeners before setupDataObserver starts collecting.
 */
class GrammarCheckFragmentV2 :
    DailyFreeUsageFragment<FragmentCheckGrammarV2Binding>(FragmentCheckGrammarV2Binding::class.java) {

    /**
     * Latches to true the first time the inline banner reports visible; later visibility callbacks
     * are then ignored, so the banner is never hidden again by this screen.
     */
    private var isShowInlineBannerAds = false

    private val viewModel by viewModel<GrammarViewModel>()

    /**
     * Current button phase (INIT, TYPING, SUCCESS or PROCESSING). It decides what a click does,
     * whether speech results are accepted, and whether updateFreeUsage redraws the button.
     */
    private var actionButtonState = MessageState.INIT

    /**
     * Only an explicit false is ignored; both true and null go on to a USER_CUSTOM paraphrase
     * built from the saved tone, audience and custom prompt.
     */
    private fun onBackStackResultChanged(isHasResult: Boolean?) {
        if (isHasResult == false) return
        validToRequest {
            context?.let {
                crossParaphrase(
                    CrossParaphraseStyle.USER_CUSTOM,
                    WritingModificationPrepsHelper.getTone(it),
                    WritingModificationPrepsHelper.getAudience(it),
                    WritingModificationPrepsHelper.getCustomPrompt(),
                )
            }
        }
        // Clears the stored flag even when the request was deferred to the store callback, so the
        // same result is not read again by a later observation.
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>(
            KEY_RESULT
        )
    }

    /**
     * Reports the failure with the error attempt count before increaseAttemptCount(false) bumps
     * it. It then closes the pending request and shows the mapped message on the root view.
     */
    private fun handleError(e: Throwable) {
        UsageTracker.trackRequestError(
            context,
            e.toTrackingMessage(resources),
            Endpoint.GRAMMAR,
            UsageContext.IN_APP,
            PageScreen.GRAMMAR_RESULT,
            attemptCount.error,
            e,
            isPremiumAccount()
        )

        increaseAttemptCount(false)

        viewModel.requestDone()

        viewbinding?.let { binding ->
            binding.root.showMessage(e.toErrorMessage(resources))
            binding.resultView.finishProcessing()
        }

        // After half a second the button returns to TYPING, showing Check, so the same input can
        // be resubmitted.
        runDelayed(500L) {
            actionButtonState = MessageState.TYPING
            updateActionButton(
                state = actionButtonState
            )
        }
    }

    /**
     * The banner is considered only for results of at least 140 characters. Its width is measured
     * after layout, in dp.
     */
    private fun checkToShowInlineBannerAds() {
        resultView?.let { resultView ->
            val adsView = resultView.bannerAdsView
            if (resultView.resultContent.length < 140) return
            resultView.doOnLayout { view ->
                val density = adsView.context.resources.displayMetrics.density
                // Converts the view width and both side paddings to dp. For example, a 1080px view
                // at density 3 is 360dp; if space_16 resolves to 48px (16dp), maxWidth is 360 − 32
                // = 328.
                val maxWidth = (view.width / density).toInt() - 2 * (adsView.context.resources.getDimensionPixelSize(
                    R.dimen.space_16
                ) / density).toInt()

                displayInlineBannerAds(adsView, maxWidth) { visible ->
                    if (isShowInlineBannerAds) return@displayInlineBannerAds

                    adsView.isVisible = visible
                    if (visible) isShowInlineBannerAds = true
                }
            }
        }
    }

    /**
     * Returns true only when the base startVoice accepted the request. The view reset is skipped
     * without a result view, but true is still returned. The limit lambda opens the store instead.
     */
    fun startVoice(): Boolean {
        return startVoice(Endpoint.GRAMMAR) {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }.takeIf {
            it
        }?.let {
            resultView?.let {
                VoiceTracker.trackStartVoice(Endpoint.GRAMMAR)
                // Clear recording input to get new result
                viewModel.clearRecordingVoiceContent()
                it.collapseInput()
                it.resetVoiceState()
            }
            true
        } ?: false
    }

    /**
     * Recognized text comes back through onTextRecognition; hitting the feature limit opens the
     * store instead.
     */
    fun startTextRecognition() {
        navigateToTextRecognition(
            object : TextRecognitionCallback {
                override fun onRecognized(data: String?) {
                    onTextRecognition(data)
                }
            },
            {
                openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
            },
            Endpoint.GRAMMAR
        )
    }

    /**
     * Null or empty text is dropped. Otherwise the input is replaced, not appended, and the button
     * moves to TYPING.
     */
    private fun onTextRecognition(data: String?) {
        if (data.isNullOrEmpty()) return
        resultView?.apply {
            setUserInputContent(data)
            moveCursorToEnd()
            actionButtonState = MessageState.TYPING
            updateActionButton(actionButtonState)
        }
    }

    /**
     * Handles one completion emission. Success renders the text, Fail goes to handleError, and
     * loading is handled by the collector through handleLoading.
     */
    internal fun bindCompletionResult(resource: ResponseResource<CompletionResponse>) {
        when (resource) {
            is ResponseResource.Success -> {
                val data = resource.valueOrNull ?: return
                val completionText = CompletionTextExtractor.getCompletionText(data).orEmpty()
                // An empty completion only unwinds a pending request (finish processing, TYPING).
                // Without a pending request nothing changes.
                if (completionText.isEmpty()) {
                    if (viewModel.isRequested) {
                        viewModel.requestDone()
                        resultView?.finishProcessing()
                        actionButtonState = MessageState.TYPING
                        updateActionButton(actionButtonState)
                    }
                    return
                }

                // Only grammar responses overwrite the stored grammar result; rephrase text is
                // saved to history instead.
                if (viewModel.endpointRequest == Endpoint.GRAMMAR) {
                    viewModel.setGrammarCheckResult(completionText)
                }

                //Update record history
                if (viewModel.isRequested) {
                    // Bookkeeping runs only while isRequested, so re-emissions of the same value
                    // after requestDone do not count usage twice.
                    countRequestSuccessful()

                    usedFreeUsage() //Free usage

                    // The tracked endpoint is REPHRASE only for rephrase requests; any other
                    // endpoint is reported as GRAMMAR. attemptCount.success is read before the
                    // increment below.
                    UsageTracker.trackRequestSuccess(
                        UsageContext.IN_APP,
                        PageScreen.GRAMMAR_RESULT,
                        attemptCount.success,
                        viewModel.endpointRequest.takeIf {
                            it == Endpoint.REPHRASE
                        } ?: Endpoint.GRAMMAR, data.usage, isPremiumAccount()
                    )

                    increaseAttemptCount(true)

                    // The callback receives the saved history id; for rephrase requests it opens
                    // the paraphrase result screen with it.
                    viewModel.saveHistory(completionText, true) {
                        when (viewModel.endpointRequest) {
                            Endpoint.REPHRASE -> {
                                navigateToParaphraseResult(it)
                            }

                            else -> {
                                //Do nothing
                            }
                        }
                    }

                    viewModel.requestDone()
                }

                // Runs for every non-empty success, including results that are not pending
                // requests.
                addQuota("when view result screens")

                // History results have no processing animation to finish, so it is only stopped
                // for live requests.
                if (!isFromHistory) resultView?.finishProcessing()

                // Re-renders from viewModel.result, which a rephrase response leaves unchanged.
                viewGrammarCheckResult()
            }

            is ResponseResource.Fail -> {
                val exception = resource.throwableOrNull
                // A Fail without a throwable is ignored, leaving the button in its current state.
                exception?.let {
                    handleError(it)
                }
            }

            else -> {
                //Do nothing
            }
        }
    }

    /**
     * When out of messages, the call to action is REWARD_ADS if rewarded ads are enabled,
     * otherwise DIRECT_STORE. Otherwise it is empty. The current input, or an empty string, goes
     * along with it.
     */
    private fun navigateToHomeFeature(isOutOfMessage: Boolean) {
        val ctaActionNavigate = if (isOutOfMessage) {
            if (!AdsConfigHelper.isRewardAdsEnabled()) {
                "DIRECT_STORE"
            } else {
                "REWARD_ADS"
            }
        } else {
            ""
        }

        (resultView?.userInput ?: "").let {
            navigateSafe(
                GrammarCheckFragmentV2Directions.actionToHomeFeature(
                    FeatureArgs("GRAMMAR", it, ctaActionNavigate)
                )
            )
        }
    }

    private fun navigateToParaphraseResult(
        homeFeatureHistoryId: Long,
    ) {
        // The history id tells the result screen what to load; the boolean flag marks that the
        // navigation came from the grammar screen.
        Bundle().apply {
            putLong("KEY_BUNDLE_HOME_TO_RESULT", homeFeatureHistoryId)
            putBoolean("KEY_BUNDLE_GRAMMAR_TO_PARAPHRASE", true)
        }.also {
            navigateTo(R.id.grammar_fragment_to_paraphrase_result, it)
        }
    }

    private fun openDirectStoreLimitCondition(from: DirectStoreFrom) {
        // Once the store flow calls back, the keyboard is hidden after the action view is ready.
        openDirectStoreWithLimit(from, Endpoint.GRAMMAR, object : UnitCallback {
            override fun onCallback() {
                viewbinding?.actionView?.let { view ->
                    view.runAfterViewReady { it.hideKeyboard() }
                }
            }
        })
    }

    /**
     * Rephrase requests use the full-screen overlay. Grammar requests disable the style bar and
     * switch the button to PROCESSING. When loading ends, the button state is left to
     * bindCompletionResult or handleError.
     */
    internal fun handleLoading(isLoading: Boolean) {
        isRequesting = isLoading

        when (viewModel.endpointRequest) {
            Endpoint.REPHRASE -> {
                handleOverlayLoading(isLoading = isLoading)
            }

            else -> {
                viewbinding?.paraphraseCrossHorizontalView?.let {
                    it.disableView(isLoading)
                }

                if (isLoading) {
                    viewbinding?.let {
                        actionButtonState = MessageState.PROCESSING
                        updateActionButton(actionButtonState)
                    }
                }
            }
        }
    }

    private fun handleOverlayLoading(isLoading: Boolean) {
        isRequesting = isLoading

        viewbinding?.let {
            // flLoading is the overlay that covers the screen during a rephrase.
            it.flLoading.isVisible = isLoading
        }
    }

    private fun handleCurrentBackStackEntry() {
        // Observation is tied to viewLifecycleOwner, so it stops with the view, and a value set
        // while another screen was on top is delivered on return.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            KEY_RESULT
        )
            ?.observe(
                viewLifecycleOwner, ::onBackStackResultChanged
            )
    }

    internal fun crossParaphrase(
        style: CrossParaphraseStyle,
        tone: String,
        audience: String,
        customPrompt: String? = null,
    ) {
        // Paraphrasing needs a non-empty corrected result from viewGrammarCheckResult. The style
        // is saved only when the gated request actually runs, but saveMode is called in every
        // case.
        viewModel.correctedResult?.let {
            if (it.isNotEmpty()) {
                validToRequest {
                    viewModel.simpleParaphrase(it, tone, audience, customPrompt)
                    WritingModificationPrepsHelper.saveModificationStyle(style.name)
                }
            }
        }
        ParaphraseModeHelper.saveMode()
    }

    /**
     * Empty input gives INIT. Non-empty input gives SUCCESS only when the result view reports
     * unmodified input and no recording; a missing result view falls through to TYPING.
     */
    private fun textChangeState(isEmpty: Boolean): MessageState {
        return if (isEmpty) {
            MessageState.INIT
        } else {
            if ((resultView?.isInputModified() == false) && (resultView?.isRecording() == false)) {
                MessageState.SUCCESS
            } else {
                MessageState.TYPING
            }
        }
    }

    private fun onActionButtonClick() {
        // This branch runs only when isFromHistory is true, so the second operand is false and
        // every click here goes to navigateToHomeFeature. The out-of-messages flag chooses the
        // call to action.
        if (isFromHistory) {
            val isOutOfMessage =
                !isPremiumAccount() && getFreeUsage() <= 0
            if (!isOutOfMessage && !isFromHistory) {
                navigateBack()
            } else {
                navigateToHomeFeature(isOutOfMessage)
            }
        } else {
            when (actionButtonState) {
                // Any recording is stopped first, so the submitted text is what is currently
                // shown.
                MessageState.TYPING, MessageState.SUCCESS -> {
                    if ((resultView?.isRecording() == true)) {
                        resultView?.stopRecording()
                        stopVoice("ON_INTERRUPT_BY_ACTION")
                    }
                    validToRequest {
                        grammarCheck()
                    }
                }
                // With empty input, the button is an upgrade prompt; premium users get no action.
                MessageState.INIT -> {
                    //Open direct store
                    if (isPremiumAccount()) return
                    if (isActionToRewards()) {
                        showDirectStoreRewardedAds(Endpoint.GRAMMAR.featureValue)
                    } else {
                        openDirectStoreLimitCondition(DirectStoreFrom.LIMIT_UPGRADE)
                    }
                }
                else -> {
                    //Do nothing
                }
            }
        }
    }

    /**
     * Runs request right away when free uses remain or the account is premium. Otherwise, with
     * rewarded ads enabled, the ad store is shown and request is not run. Without them, request is
     * passed to the limit store as its callback.
     */
    private fun validToRequest(request: () -> Unit) {
        //Check limit
        if ((getFreeUsage() <= 0) && !isPremiumAccount()) {
            if (AdsConfigHelper.isRewardAdsEnabled()) {
                showDirectStoreRewardedAds(Endpoint.GRAMMAR.featureValue)
            } else {
                openDirectStoreWithLimit(DirectStoreFrom.LIMIT, Endpoint.GRAMMAR,
                    object : UnitCallback {
                        override fun onCallback() {
                            request()
                        }
                    })
            }
        } else {
            request()
        }
    }

    internal val isFromHistory: Boolean
        get() = viewModel.isFromHistory()

    /**
     * getLong returns 0 for a missing key, so 0 means the key is absent. The history key also
     * switches the view model to history mode and expands the result. If both keys are present,
     * both loads run.
     */
    private fun loadParams() {
        arguments?.let {
            it.getLong("KEY_BUNDLE_HISTORY_TO_GRAMMAR").takeIf { id ->
                id != 0L
            }?.let { historyId ->
                viewModel.apply {
                    fromHistoryScreen()
                    getHistory(historyId)
                }
                resultView?.expandResult()
            }

            it.getLong("KEY_BUNDLE_HOME_TO_RESULT").takeIf { id ->
                id != 0L
            }?.let { featureHistoryId ->
                viewModel.getHistory(featureHistoryId)
            }
        }
    }

    private fun grammarCheck(content: String) {
        // Empty input is skipped, so no request or loading state starts.
        if (content.isEmpty()) return
        viewModel.grammarCheck(content, EndpointConfigHelper.getEndpointConfig(Endpoint.GRAMMAR))
    }

    /**
     * Non-premium users whose text-to-speech allowance is used up go to the store. An empty result
     * is not spoken, and the screen is kept on while speaking.
     */
    private fun onResultTextToSpeak() {
        if (!isPremiumAccount() && ToSpeakHelper.isExhausted()) {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
            return
        }

        resultView?.resultContent?.let {
            if (it.isEmpty()) return
            textToSpeak(it.toString())
            keepScreenOn()
        }
    }

    private fun setupResultView() {
        resultView?.apply {
            setListener(
                object : ResultViewListener {
                    override fun onVoice() {
                        // The first lambda starts recording and the second stops it as a user
                        // action; the result view decides which one applies.
                        toggleVoiceRecording({
                            startVoice()
                        }, {
                            stopVoice(
                                "ON_STOP_VOICE_BY_USER", true
                            )
                        })
                    }

                    override fun onScanText() {
                        startTextRecognition()
                    }

                    override fun onKeyboardVisibilityChanged(isAttachKeyboard: Boolean) {
                        // Any earlier SUCCESS is reset to INIT or TYPING by input length. The
                        // action button is shown only while the keyboard is attached.
                        actionButtonState = if ((getUserInputLength() == 0)) {
                            MessageState.INIT
                        } else {
                            MessageState.TYPING
                        }

                        viewbinding?.actionView?.let {
                            it.isVisible = isAttachKeyboard
                        }

                        updateActionButton(actionButtonState)
                    }

                    override fun onClearInput() {
                        this@apply.clearInput()
                        this@apply.requestFocus()
                        this@apply.showKeyboard()
                        // Only the state field is reset here; the button is redrawn on the next
                        // updateActionButton call.
                        actionButtonState = MessageState.INIT
                    }

                    override fun onInputClick() {
                        if (this@GrammarCheckFragmentV2.isFromHistory) {
                            HistoryEventTracker.trackInputClick(Endpoint.GRAMMAR)
                        } else {
                            AnalyticsTracker.trackInputClick(Endpoint.GRAMMAR, PageScreen.GRAMMAR_RESULT)
                        }
                    }

                    override fun onLimitReached() {
                        emitShowLimitPopupEvent(Endpoint.GRAMMAR, PageScreen.GRAMMAR_RESULT)
                    }

                    // OUTPUT is the raw viewModel.result, not the corrected sentence shown in the
                    // result section.
                    override fun onExpandOutput() {
                        val view = this@apply
                        Bundle().apply {
                            putString("INPUT", view.userInput)
                            putString("OUTPUT", viewModel.result)
                            putString("TYPE", GRAMMAR_CHECK)
                            FeatureEventTracker.trackExpandOutput(Endpoint.GRAMMAR)
                            navigateTo(R.id.grammar_fragment_to_expand_output_fragment, this)
                        }
                    }

                    // Keeps the view model's copy of the input in step. Clearing the input also
                    // resets the attempt counters used in request tracking.
                    override fun onInputChanged(isNull: Boolean, content: String?) {
                        actionButtonState = textChangeState(isNull)
                        updateActionButton(actionButtonState)
                        viewModel.updateGrammarInput(content)
                        if (isNull) {
                            resetAttemptCount()
                        }
                    }

                    override fun onCopyResult() {
                        FeatureEventTracker.trackCopy(Endpoint.GRAMMAR)
                        // Copies whatever the result section currently shows, including a
                        // highlighted result.
                        context?.let { c ->
                            c.copyToClipboard(
                                this@apply.resultContent,
                                context?.getString(R.string.your_prompt_copied).orEmpty(),
                            )
                        }
                    }

                    override fun onSpeakResult() {
                        FeatureEventTracker.trackTextToSpeech(Endpoint.GRAMMAR)

                        onResultTextToSpeak()
                    }

                })
        }
    }

    /**
     * Uses the purchase flag passed in instead of isPremiumAccount, so the limit follows the
     * purchase update directly.
     */
    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)

        setLimitCharacterByConfig(isPurchase)
    }

    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        // With no argument, the character limit comes from the current premium status.
        val limit = EndpointConfigHelper.characterLimitGrammar(isPurchase ?: isPremiumAccount())
        resultView?.setLimitedCharacters(limit)
    }

    /**
     * Voice state is reset and recording stopped before the base teardown runs.
     */
    override fun onDestroyView() {
        resultView?.resetVoiceState()
        stopVoice("ON_DESTROY_VIEW")
        super.onDestroyView()
    }

    /**
     * Sets PROCESSING without redrawing; the button changes once handleLoading sees loading.
     * trackSubmit and pauseTextToVoice run even when the input is empty and no request is sent.
     */
    private fun grammarCheck() {
        resultView?.let {
            actionButtonState = MessageState.PROCESSING
            it.collapseInput()

            grammarCheck(
                content = it.userInput
            )
            FeatureEventTracker.trackSubmit(PageScreen.GRAMMAR_RESULT)
        }

        pauseTextToVoice()
    }

    /**
     * Runs only while the fragment is visible. It parses the stored result, prefers its corrected
     * sentence and saves that as correctedResult for crossParaphrase.
     */
    internal fun viewGrammarCheckResult() {
        inFragmentVisible {
            resultView?.let {
                //Replace correct sentence to result section if exist
                var resultContent = viewModel.result
                val grammarResult = GrammarExplanationHelper.get(resultContent)
                grammarResult?.correctedSentence?.let { correctedSentence ->
                    resultContent = correctedSentence
                }

                //Null is considered not correct
                val isCorrectTxt = grammarResult?.isCorrect ?: false

                viewModel.correctedResult = resultContent

                // Highlighting is skipped on Android 6 and below
                val isAndroid6 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                it.showResultSection()
                // A correct or unparsed result skips highlighting and shows the plain input. For
                // incorrect text, the highlighter compares the input with the corrected text and
                // returns a pair: first for the input section, second for the result section.
                if (!isCorrectTxt && !isAndroid6) {
                    val input = viewModel.grammarInput ?: it.userInput
                    val highlight = TextHighlighter.highlightText(
                        input,
                        resultContent,
                        ThemeHelper.getHighlightMode(it.context)
                    )
                    it.setUserInputContent(highlight.first)
                    it.setResultContent(highlight.second)
                } else {
                    it.setUserInputContent(SpannableStringBuilder(viewModel.grammarInput))
                    it.setResultContent(resultContent)
                }

                checkToShowInlineBannerAds()

                // An empty or missing explanation falls back to the "grammatically correct"
                // string.
                viewbinding?.explanationGrammarView?.setExplainText(
                    grammarResult?.explanationWithFormat?.takeIf { c -> c.isNotEmpty() } ?: getString(
                        R.string.the_paragraph_is_grammatically_correct
                    )
                )

                actionButtonState = MessageState.SUCCESS
                updateActionButton(actionButtonState)
            }
        }
    }

    internal val resultView: ResultView?
        get() = viewbinding?.resultView

    /**
     * In history mode the button always reads Regenerate. Otherwise: INIT shows fillMessage() and
     * is hidden for premium, PROCESSING shows the loading style, and TYPING or SUCCESS shows
     * Check.
     */
    private fun updateActionButton(state: MessageState) {
        context?.let { c ->
            val message: SpannableString
            val isVisible: Boolean
            val isLoading: Boolean

            if (isFromHistory) {
                message = SpannableString(c.getString(R.string.regenerate))
                isVisible = true
                isLoading = false
            } else {
                when (state) {
                    MessageState.INIT -> {
                        message = SpannableString.valueOf(
                            fillMessage()
                        )
                        isVisible = !isPremiumAccount()
                        isLoading = false
                    }
                    MessageState.PROCESSING -> {
                        message = SpannableString(c.getString(R.string.please_wait))
                        isVisible = true
                        isLoading = true
                    }

                    MessageState.TYPING, MessageState.SUCCESS -> {
                        message = SpannableString(c.getString(R.string.check))
                        isVisible = true
                        isLoading = false
                    }
                }
            }

            viewbinding?.actionView?.let {
                it.isVisible = isVisible
                // The button is disabled for INIT in every mode. For example, a history record
                // whose state is still INIT shows Regenerate but cannot be clicked.
                it.setButtonStyle(
                    Endpoint.GRAMMAR, isLoading,
                    message = message,
                    isEnable = state != MessageState.INIT
                )
            }
        }
    }

    /**
     * Only the INIT label is built from fillMessage(), so the other states need no redraw when
     * free usage changes.
     */
    override fun updateFreeUsage() {
        if (actionButtonState == MessageState.INIT) {
            updateActionButton(MessageState.INIT)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Runs first so the history flag is set before updateActionButton at the end reads
        // isFromHistory.
        loadParams()

        ScreenTracker.trackScreen(PageScreen.GRAMMAR_RESULT)

        //Handle result passed back through the back stack
        handleCurrentBackStackEntry()

        viewbinding?.let { binding ->
            context?.let {
                binding.grammarToolbar.apply {
                    setTitle(
                        context.getString(R.string.grammar_check)
                    )
                    // The interstitial is requested after handleGoBack starts the back navigation.
                    setOnBackClickListener {
                        handleGoBack()
                        showInterstitialAds(EventInterstitialAds.GRAMMAR_CHECK_SCREEN)
                    }
                }
            }

            setupResultView()

            binding.paraphraseCrossHorizontalView.setParaphraseCrossHorizontalListener(
                object : ParaphraseCrossHorizontalListener {
                    override fun onCustomStyleClick() {
                        FeatureEventTracker.trackCustomParaphraseClick()
                        Bundle().apply {
                            putBoolean("KEY_BUNDLE_CROSS_PARAPHRASE", true)
                            navigateTo(R.id.grammar_fragment_to_cross_paraphrase, this)
                        }
                    }

                    override fun onStyleSelected(data: CrossParaphraseParam) {
                        FeatureEventTracker.trackParaphraseStyleClick()
                        crossParaphrase(data.style, data.tone, data.audience, data.customPrompt)
                    }
                }
            )

            binding.actionView.apply {
                setButtonStyle(Endpoint.GRAMMAR)
                setListener(object : FeatureActionListener {
                    override fun onActionClick() {
                        onActionButtonClick()
                    }
                })
            }

            setVoiceListener(
                object : VoiceListener {
                    override fun onSpeechResult(data: String?, isFinal: Boolean) {
                        // Speech is ignored while a result is shown. Partial text is displayed
                        // after the saved text, and only final results are added to it: with saved
                        // "Hello " and partial "wor", the input shows "Hello wor"; a final "world"
                        // makes the saved text "Hello world".
                        if (actionButtonState == MessageState.SUCCESS) return
                        if (!data.isNullOrEmpty()) {
                            //Show recognized speech in the input
                            binding.resultView.setUserInputContent(viewModel.voiceRecordingContent + data)
                            binding.resultView.moveCursorToEnd()

                            if (isFinal) {
                                viewModel.voiceRecordingContent += data
                            }
                        }
                    }

                    // The recognizer ended on its own, so the view and the voice session are both
                    // stopped.
                    override fun onStopByService() {
                        binding.resultView.stopRecording()
                        stopVoice("ON_STOP_VOICE_BY_SERVICE")
                    }

                    override fun onStartVoice() {
                        startVoice()
                    }
                },
            )

            // Applies the character limit and draws the initial button once the listeners are in
            // place.
            setLimitCharacterByConfig()
            updateActionButton(actionButtonState)
        }
    }

    override fun setupDataObserver() {
        super.setupDataObserver()

        //Interstitial
        showInterstitialAds(EventInterstitialAds.GRAMMAR_CHECK_SCREEN)

        // Both collectors restart each time the view reaches STARTED. A StateFlow gives the
        // collector its latest value on each restart, and the isRequested and isTriggerRequested
        // checks keep that value from being counted again.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.historyStateFlow.collect { action ->
                    Log.d("LOG_STATE_FLOW", "$action")
                    if (action == null) return@collect
                    val result = action.resultOutput
                    // Skips empty history records and records that arrive after a new request was
                    // triggered, so a live result is not overwritten.
                    if (result.isNullOrEmpty() || viewModel.isTriggerRequested) return@collect

                    viewModel.setGrammarCheckResult(result)

                    resultView?.let { view ->
                        val input = viewModel.grammarInput ?: (action.paragraphInput.orEmpty())
                        view.setUserInputContent(input)

                        // Posted to the view's queue so collapsing and expanding run after pending
                        // layout work.
                        view.post {
                            if (isFromHistory) {
                                view.collapseInput()
                                //Auto expanded result if is coming from history screen
                                view.expandResult()
                            }
                        }
                    }
                    actionButtonState = MessageState.SUCCESS
                    viewGrammarCheckResult()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.completionStateFlow.collect {
                    Log.d("LOG_STATE_FLOW", "$it")
                    // Binding runs before handleLoading, so a grammar success sets SUCCESS first,
                    // and handleLoading(false) then leaves the button alone.
                    bindCompletionResult(resource = it)
                    handleLoading(isLoading = it.isLoading)
                }
            }
        }

        addQuota("when open screen")
    }

    companion object {
        /**
         * Key of the boolean that another screen sets on this entry's savedStateHandle to request
         * a custom paraphrase.
         */
        const val KEY_RESULT = "KEY_RESULT"
        const val GRAMMAR_CHECK = "GRAMMAR_CHECK" //Using for enhance output screen
    }
}
