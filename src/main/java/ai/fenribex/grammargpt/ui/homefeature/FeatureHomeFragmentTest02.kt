package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.ActionButtonFrom
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest2Binding
import ai.fenribex.grammargpt.ext.runSafely
import ai.fenribex.grammargpt.ext.safeNavigate
import ai.fenribex.grammargpt.ext.toSpannableMessage
import ai.fenribex.grammargpt.ext.withDelay
import ai.fenribex.grammargpt.models.AttemptCount
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.models.isPopupPromoteKeyboardDisabled
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter
import ai.fenribex.grammargpt.ui.homefeature.viewholders.DiscountBannerViewHolder
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper
import ai.fenribex.grammargpt.ui.homefeature.writing.items.WritingOption
import ai.fenribex.grammargpt.ui.promotionpopup.PromoteKeyboardDialog
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import ai.fenribex.grammargpt.utils.PrepsHelper
import ai.fenribex.grammargpt.utils.UsageContext
import ai.fenribex.grammargpt.views.MainHeaderViewType
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.defaultPreferences
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppConfigs
import unnamed.DeepLinkHelper
import unnamed.DirectStoreCallback
import unnamed.DirectStoreNavigator
import unnamed.ErrorTracker
import unnamed.FeatureActionListener
import unnamed.FeatureInputListener
import unnamed.FeatureTabViewListener
import unnamed.HomeTracker
import unnamed.ImeChangeListener
import unnamed.InputTracker
import unnamed.MainHeaderViewListener
import unnamed.MoreFeaturesPopupWindow
import unnamed.RewardedAdsManager
import unnamed.TextRecognitionCallback
import unnamed.VoiceRecognitionListener
import unnamed.VoiceTracker
import unnamed.WritingFeatureActionListener
import unnamed.applyConstraintSet
import unnamed.countWords
import unnamed.goneForAnimation
import unnamed.isKeyboardEnabled
import unnamed.keyboardState
import unnamed.setValue
import unnamed.show
import unnamed.toErrorMessage
import unnamed.toErrorResponse
import unnamed.updateView
import unnamed.visible

class FeatureHomeFragmentTest02 :
    DailyFreeUsageFragment<FragmentFeatureHomeTest2Binding>(FragmentFeatureHomeTest2Binding::class.java) {
    private var writingOption = WritingOption.GRAMMAR_CHECK
    private var isInputFullHeight: Boolean = false
    private var popupWindowMoresFeatureSelect: MoreFeaturesPopupWindow? = null
    private var discountBannerAdapter: DiscountBannerAdapter? = null
    var promoteKeyboardDialog: PromoteKeyboardDialog? = null


    val viewModel: FeatureHomeViewModel by viewModel()

    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * set up as a property initializer.
     */
    private val resultDirectStore =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            resultDirectStore(result)
        }

    private val args: FeatureHomeFragmentArgs by navArgs()

    /**
     * Delayed 200 ms so the scroll runs after the new content has been laid out.
     */
    private fun fullScrollToBottom() {
        viewbinding?.apply {
            nestedScrollView.postDelayed({
                nestedScrollView.fullScroll(View.FOCUS_DOWN)
            }, 200)
        }
    }

    private fun handleDeepLink() {
        val mainActivity = activity as? MainActivity
        // Without the extra this is a no-op. Feature values not listed in the when are ignored.
        val deepLinkUri = mainActivity?.intent?.getStringExtra("DEEP_LINK_URI") ?: return
        when (DeepLinkHelper.getFeature(deepLinkUri)) {
            "paraphrase" -> viewModel.onSelectFeature(Endpoint.REPHRASE)
            "grammar" -> viewModel.onSelectFeature(Endpoint.GRAMMAR)
            "email" -> viewModel.onSelectFeature(Endpoint.EMAIL)
        }
    }

    private fun handleDiscountBanner() {
        // Premium accounts never see the banner. A missing discount config does not block it; only
        // an explicit isEnable == false does.
        if (isPremiumAccount()) return
        val config = AppConfigs.getDiscountDirectStoreConfig()
        if (config != null) {
            if (config.isEnable == false) return
        }

        val uiScreenConfig = uiScreenConfig
        uiScreenConfig?.countToShowDiscountBannerAds?.let {
            // The banner is held back until the successful-request count reaches the configured
            // threshold. A missing threshold skips this check.
            if (numberRequestSuccessfulApi() < it) {
                return
            }
        }

        val hasParamSaleOn = PrepsHelper.isSaleOn()
        val time1Day = TimeUnit.DAYS.toMillis(1)
        val preference = fetchPreference()
        if (hasParamSaleOn) {
            // While the sale parameter is on, every call stores the current time again. The
            // countdown therefore restarts at a full day each time, and the later one-day check
            // sees a fresh timestamp.
            markFirstTimeShowDiscountBanner()
            discountBannerAdapter?.showDiscountBanner(time1Day)
            return
        }

        var isPurchasedFromDiscount = false
        try {
            val storedValue: Any = preference.context.defaultPreferences()
                .getBoolean(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT.name, false)
            storedValue.castOrNull<Boolean>()?.let { isPurchasedFromDiscount = it }
        } catch (e: Exception) {
        }
        // This flag is set only by resultDirectStore after a RESULT_OK return. Once set, the
        // banner stays hidden unless the sale parameter is on, because that check comes first.
        if (isPurchasedFromDiscount) {
            discountBannerAdapter?.hideDiscountBanner()
            return
        }

        var lastTimeDisplayDiscountBanner = 0L
        try {
            val storedValue: Any = preference.context.defaultPreferences()
                .getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L)
            storedValue.castOrNull<Long>()?.let { lastTimeDisplayDiscountBanner = it }
        } catch (e: Exception) {
        }

        // The banner stays up for one day after it is first marked. A stored time of 0 means it
        // has never been marked, so it is hidden. Example: marked 20 hours ago, so 86,400,000 −
        // 72,000,000 = 14,400,000 ms (4 h) of countdown remain. At exactly one day the remainder
        // is clamped to 0.
        if (lastTimeDisplayDiscountBanner != 0L && System.currentTimeMillis() - lastTimeDisplayDiscountBanner <= time1Day) {
            val remainingTime =
                time1Day - (System.currentTimeMillis() - lastTimeDisplayDiscountBanner)
            discountBannerAdapter?.showDiscountBanner(if (remainingTime > 0) remainingTime else 0)
        } else {
            discountBannerAdapter?.hideDiscountBanner()
        }
    }

    private fun loadParams() {
        args.featureArgs?.let { featureArgs ->
            viewModel.updateFromParamArgs(featureArgs)
            val endpoint = Endpoint.getEndpoint(featureArgs.feature)
            writingOption = WritingOption.fromEndpoint(endpoint)
            // The attempt count resumes from the success count passed in the args instead of
            // starting from zero.
            attemptCount = AttemptCount(featureArgs.successCount)
            // The regeneration gate runs only when the args carry a known regenerate action.
            RegenerateAction.getRegenerateAction(featureArgs.regenerateAction)?.let { action ->
                viewModel.validToCallDirectStoreFromRegeneration(isPremiumAccount(), freeUsage) {
                    showDirectStoreOrRewardAdsFromRegeneration(action)
                }
            }
        }
    }

    private fun showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction) {
        lifecycleScope.launch {
            if (RewardedAdsManager.isRewardedAdsAvailable()) {
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
            } else {
                openDirectStoreLimitCondition(DirectStoreFrom.LIMIT)
            }
        }
    }

    override fun setupDataObserver() {
        super.setupDataObserver()

        val bindingThis = viewbinding ?: return

        // Runs on every feature selection, including the re-selection from setupView when the view
        // is recreated.
        viewModel.selectedFeatureLiveData.observe(viewLifecycleOwner) { feature ->
            bindingThis.featureInput.apply {
                val attemptDelay = 2000L
                withDelay(attemptDelay) {
                    InputTracker.trackFeatureSelected(feature)
                }
                setFeature(feature)

                bindingThis.upgradeView.visibility =
                    if (feature != Endpoint.EMAIL && isShowLimitedMessage()) View.VISIBLE else View.GONE

                bindingThis.groupEmailInput.visibility =
                    if (feature == Endpoint.EMAIL) View.VISIBLE else View.GONE
                bindingThis.featureInput.visibility =
                    if (feature != Endpoint.EMAIL) View.VISIBLE else View.GONE
                bindingThis.touchView.visibility =
                    if (feature != Endpoint.EMAIL) View.VISIBLE else View.GONE
                if (feature == Endpoint.EMAIL) {
                    bindingThis.flCountCharContainer.goneForAnimation()
                    bindingThis.flCountCharContainer.tag = ""
                } else {
                    bindingThis.flCountCharContainer.tag = "sticky"
                }

                // The limit is computed from viewModel.selectedFeature, not from the emitted
                // value.
                setLimitCharacterByConfig(isPremiumAccount())
                updateFeatureTabView(feature)

                // The tooltip is tied to the writing features, so selecting anything else
                // dismisses it.
                if (feature != Endpoint.GRAMMAR && feature != Endpoint.REPHRASE) {
                    hideParaphraseTooltip()
                }

                // Any recording in progress stops on a feature switch, so dictated text does not
                // land in the newly selected feature's input.
                stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
                if (feature == Endpoint.DICTIONARY) {
                    enableDictionaryMode()
                } else {
                    disableDictionaryMode()
                }

                updateActionButton(feature)
            }
        }

        viewModel.completionStateFlow.bindWithStateFlow(
            viewModel = viewModel,
            loadingAction = { loading ->
                handleLoading(loading)
            },
            errorAction = {
                handleError(it)
            },
            successAction = { response ->
                onNavigateToResult(response.historyId)
            })
    }

    override fun setupView(savedInstanceState: Bundle?) {
        val context = context ?: return
        onFragmentResult()

        // The tooltip is attempted once per view-model lifetime. The flag is cleared even when
        // showParaphraseTooltip decides not to show it.
        if (viewModel.isFirstTime) {
            showParaphraseTooltip()
            viewModel.isFirstTime = false
        }

        val feature = viewModel.selectedFeature
        // Reapplies the feature kept in the view model, so a recreated view gets the same
        // visibility, limits and buttons.
        viewModel.onSelectFeature(feature, true)
        viewbinding?.featureActionView?.setFeature(viewModel.selectedFeature)

        viewbinding?.apply {
            // While the keyboard is up, the bottom navigation is hidden and the input leaves
            // full-height mode.
            setImeChangeListener(object : ImeChangeListener {
                override fun onVisibilityChanged(isVisible: Boolean) {
                    if (isVisible) {
                        onHideBottomNavigation()
                        updateInputWrapContent()
                    } else {
                        onShowBottomNavigation()
                    }
                }
            })

            updateBottomCTAFeatureAction(viewModel.selectedFeature)

            popupWindowMoresFeatureSelect =
                MoreFeaturesPopupWindow(context)

            featureTabLayout.setTabViewListener(object : FeatureTabViewListener {
                override fun onWriting() {
                    // Switching tabs wipes every input, including both email fields, and resets
                    // the attempt count.
                    onClearAllInputText()
                    // The Writing tab goes back to the last writing option, grammar or paraphrase,
                    // rather than a fixed one.
                    viewModel.onSelectFeature(WritingOption.toEndpoint(writingOption))
                    if (isImeVisible()) {
                        withDelay(300) { featureInput.hideKeyboard() }
                    }
                }

                override fun onEmail() {
                    onClearAllInputText()
                    setLimitCharacterByConfig(isPremiumAccount())
                    viewModel.onSelectFeature(Endpoint.EMAIL)
                    if (isImeVisible()) {
                        withDelay(300) { featureInput.hideKeyboard() }
                    }
                }

                override fun onMore() {
                    // Guards against stacking a second popup when More is tapped again.
                    if (popupWindowMoresFeatureSelect?.isShowing() == true) return
                    featureInput.hideKeyboard()
                    popupWindowMoresFeatureSelect?.let { popup ->
                        popup.showOnTop(featureTabLayout)
                        popup.setOnFeatureSelected { selected: Endpoint ->
                            onClearAllInputText()
                            viewModel.onSelectFeature(selected)
                        }
                        // On dismiss the tab highlight is reset to the selected feature. This
                        // covers the case where the popup closes without a choice.
                        popup.setOnDismiss {
                            updateFeatureTabView(viewModel.selectedFeature)
                        }
                    }
                }
            })

            val adapter = DiscountBannerAdapter()
            adapter.setOnClaimClickListener {
                showDirectStoreDiscount()
            }
            // When the countdown ends, the banner hides itself without writing anything to
            // preferences.
            adapter.setOnFinishCountDownBannerListener {
                adapter.hideDiscountBanner()
            }
            discountBannerAdapter = adapter
            rvDiscountBanner.adapter = adapter

            handleDiscountBanner()

            // Defaults to a centred hint. In that mode the scan and voice shortcuts are hidden,
            // and they are shown only when the hint is not centred.
            val isHintPlaceCenter = uiScreenConfig?.isHintPlaceCenter ?: true
            featureInput.setShowHintPlaceCenter(isHintPlaceCenter)
            featureInput.setShowScanAndVoice(!isHintPlaceCenter)

            updateFreeUsageMessage()
            // An empty input shows the benefits panel and stretches the input to full height.
            if (featureInput.inputLength == 0) {
                featureInput.setShowBenefits(true)
                updateInputFullHeight()
            }

            withDelay(300) {
                updateFreeUsageMessage()
            }

            // Restores text saved in onDestroyView. The keyboard opens after 300 ms and the view
            // scrolls to the end.
            if (!viewModel.userInput.isNullOrEmpty()) {
                featureInput.prepareForContent()
                featureInput.setContent(viewModel.userInput.orEmpty())
                featureInput.moveCursorToEnd()

                withDelay(300) {
                    featureInput.showKeyboard()
                }
                fullScrollToBottom()
            }

            featureInput.setOnAfterTextChange { editable ->
                updateCountableCtaView(editable)
            }

            featureInput.setListener(object : FeatureInputListener {
                override fun onVoiceClicked() {
                    toggleRecording()
                }

                override fun onTextRecognitionClicked() {
                    startTextRecognition()
                }

                override fun onFocusChange(hasFocus: Boolean) {
                    // The benefits panel only goes away when focus is gained, not when it is lost.
                    if (featureInput.isShowingBenefits() && hasFocus) {
                        featureInput.setShowBenefits(false)
                    }
                    hideParaphraseTooltip()
                }

                override fun onInputClicked() {
                    InputTracker.trackInputClick(
                        viewModel.selectedFeature,
                        PageScreen.fromFeature(viewModel.selectedFeature)
                    )
                }

                override fun onNumberLimitClicked() {
                    emitShowLimitPopupEvent(viewModel.selectedFeature)
                }

                // Clearing the text resets the attempt count and stretches the input, except for
                // email. Any non-empty text collapses a full-height input back to wrap content.
                override fun onTextChange(isTextEmpty: Boolean) {
                    if (isTextEmpty && viewModel.selectedFeature != Endpoint.EMAIL) {
                        resetAttemptCount()
                        updateInputFullHeight()
                    }
                    if (isInputFullHeight && !isTextEmpty) {
                        updateInputWrapContent()
                    }
                }

                override fun onClipboardClicked(result: String) {
                    featureInput.apply {
                        // Benefits must be dismissed and the input collapsed before content is
                        // set, or the pasted text would sit under the panel.
                        if (isShowingBenefits()) {
                            updateInputWrapContent()
                            setShowBenefits(false)
                        }
                        setContent(result)
                        moveCursorToEnd()
                        showKeyboard()

                        // The keyboard is shown, then hidden 300 ms later, after focus and cursor
                        // have moved to the pasted text.
                        withDelay(300) {
                            hideKeyboard()
                        }
                        fullScrollToBottom()
                        val screen = PageScreen.fromFeature(viewModel.selectedFeature)
                        InputTracker.trackClipboardPaste(viewModel.selectedFeature, screen)
                    }
                }

                override fun onRequestKeyboard() {
                    featureInput.showKeyboard()
                }
            })

            touchView.setOnClickListener {
                // Taps only focus the input when it is visible (not email) and the keyboard is not
                // already open.
                if (viewModel.selectedFeature != Endpoint.EMAIL && !isImeVisible()) {
                    featureInput.apply {
                        requestInputFocus()
                        showKeyboard()
                    }
                }
            }

            upgradeView.isVisible =
                isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL
            upgradeView.setOnClickListener {
                onBottomActionInputClick()
            }

            llStopVoice.setOnClickListener {
                stopRecordingVoice("ON_STOP_VOICE_BY_USER")
            }

            ivClearCharacter.setOnClickListener {
                featureInput.clearContent()
            }

            writingFeatureActionView.setListener(object : WritingFeatureActionListener {
                override fun onWritingModification() {
                    onNavigateToWritingModification()
                }

                override fun onWritingCheck() {
                    // Only grammar and paraphrase send a request here. Any other feature makes
                    // this a no-op.
                    when (viewModel.selectedFeature) {
                        Endpoint.GRAMMAR -> {
                            validToRequest {
                                val userInput = featureInput.content
                                viewModel.userInput = userInput
                                viewModel.requestGrammarCheck(userInput)
                            }
                        }

                        Endpoint.REPHRASE -> {
                            validToRequest {
                                val paraphraseText = featureInput.content
                                viewModel.userInput = paraphraseText
                                viewModel.requestParaphrase(context, paraphraseText)
                            }
                        }

                        else -> {
                            // do nothing
                        }
                    }
                }
            })

            featureActionView.setListener(object : FeatureActionListener {

                override fun onModifyOptions() {
                    onNavigateToModificationPrompt(Endpoint.EXPAND)
                }

                override fun onAntonym() {
                    validToRequest {
                        val userInput = featureInput.content
                        viewModel.userInput = userInput
                        viewModel.requestAntonym(userInput)
                    }
                }

                override fun onSynonym() {
                    validToRequest {
                        val userInput = featureInput.content
                        viewModel.userInput = userInput
                        viewModel.requestSynonym(userInput)
                    }
                }

                override fun onDictionary() {
                    validToRequest {
                        val userInput = featureInput.content
                        viewModel.userInput = userInput
                        viewModel.requestDictionary(userInput)
                    }
                }

                override fun onEmailCompose() {
                    validToRequest {
                        viewModel.contentEmail = contentEmailInput.content
                        viewModel.receiverEmail = receiverEmailInput.content
                        viewModel.requestEmailCompose()
                    }
                }

                // Email modification is not gated by validToRequest. Both email fields are saved
                // first so they survive the navigation.
                override fun onEmailModify() {
                    viewModel.contentEmail = contentEmailInput.content
                    viewModel.receiverEmail = receiverEmailInput.content
                    onNavigateToModificationPrompt(Endpoint.EMAIL)
                }

                override fun onExpand() {
                    validToRequest {
                        val userInput = featureInput.content
                        viewModel.userInput = userInput
                        viewModel.requestExpand(userInput)
                    }
                }

                override fun onShorten() {
                    validToRequest {
                        val userInput = featureInput.content
                        viewModel.userInput = userInput
                        viewModel.requestShorten(userInput)
                    }
                }
            })

            contentEmailInput.apply {
                setupAsContentInput()
                setActionsVisible(false)
                disableCounter()
                setMultiLineInput()
            }

            // Saved email content is restored after 300 ms, and only when non-empty, so an
            // existing field value is not blanked.
            withDelay(300) {
                val userEmailContent = viewModel.contentEmail
                if (!userEmailContent.isNullOrEmpty()) {
                    contentEmailInput.setContent(userEmailContent)
                }
            }

            contentEmailInput.setListener(object : FeatureInputListener {
                override fun onVoiceClicked() {
                }

                override fun onTextRecognitionClicked() {
                }

                override fun onFocusChange(hasFocus: Boolean) {
                    hideParaphraseTooltip()
                }

                override fun onInputClicked() {
                }

                override fun onNumberLimitClicked() {
                    emitShowLimitPopupEvent(viewModel.selectedFeature)
                }

                override fun onTextChange(isTextEmpty: Boolean) {
                }

                override fun onClipboardClicked(result: String) {
                    contentEmailInput.setContent(result)
                }

                override fun onRequestKeyboard() {
                }
            })

            receiverEmailInput.apply {
                setupAsReceiverInput()
                setActionsVisible(false)
                disableCounter()
                setSingleLineInput()
            }

            withDelay(300) {
                val userEmailReceiverContent = viewModel.receiverEmail
                if (!userEmailReceiverContent.isNullOrEmpty()) {
                    receiverEmailInput.setContent(userEmailReceiverContent)
                }
            }

            receiverEmailInput.setListener(object : FeatureInputListener {
                override fun onVoiceClicked() {
                }

                override fun onTextRecognitionClicked() {
                }

                override fun onFocusChange(hasFocus: Boolean) {
                    hideParaphraseTooltip()
                }

                override fun onInputClicked() {
                }

                override fun onNumberLimitClicked() {
                    emitShowLimitPopupEvent(viewModel.selectedFeature)
                }

                override fun onTextChange(isTextEmpty: Boolean) {
                }

                override fun onClipboardClicked(result: String) {
                    receiverEmailInput.setContent(result)
                }

                override fun onRequestKeyboard() {
                }
            })

            headerView.apply {
                setViewType(MainHeaderViewType.HOME)
                setKeyboardState(keyboardState(context))

                setMainHeaderViewListener(object : MainHeaderViewListener {
                    override fun onSettingClicked() {
                        safeNavigate(R.id.home_fragment_to_setting_fragment)
                    }

                    override fun onKeyboardClicked() {
                        safeNavigate(R.id.home_fragment_to_keyboard_fragment)
                    }

                    override fun onHistoryClicked() {
                        safeNavigate(R.id.home_fragment_to_history_fragment)
                        HomeTracker.trackHistoryClicked()
                    }

                    override fun onUpgradeClicked() {
                        openDirectStoreWithLimit(
                            DirectStoreFrom.UPGRADE,
                            viewModel.selectedFeature,
                            object : DirectStoreCallback {
                                override fun onPurchaseSuccess() {
                                    hideUpgradePremiumView()
                                }
                            },
                        )
                    }
                })
            }

            // onBeginningOfSpeech starts voice through the same path as the mic button, including
            // the usage check.
            setVoiceListener(object : VoiceRecognitionListener {
                override fun onBeginningOfSpeech() {
                    startVoice()
                }

                // Shown text is the committed final text plus the current chunk, and only final
                // chunks are committed. Example: committed "Hello " plus partial "wor" shows
                // "Hello wor"; a final "world" then commits "Hello world".
                override fun onSpeechResult(data: String?, isFinal: Boolean) {
                    // Empty or null partial results are dropped, so the input is never cleared by
                    // a silent chunk.
                    if (data.isNullOrEmpty()) return
                    val recognizedText = viewModel.voiceRecordingContent + data
                    featureInput.apply {
                        setContent(recognizedText)
                        moveCursorToEnd()
                        viewModel.userInput = recognizedText
                        fullScrollToBottom()
                        if (isFinal) {
                            viewModel.voiceRecordingContent = viewModel.voiceRecordingContent + data
                        }
                    }
                }

                override fun onEndOfSpeech() {
                    stopRecordingVoice("ON_STOP_VOICE_BY_SERVICE")
                }
            })

            tooltipParaphrase.icCloseTooltip.setOnClickListener {
                hideParaphraseTooltip()
            }
        }

        HomeTracker.trackHomeViewed()
    }

    /**
     * Deep-link handling runs after loadParams, so a feature chosen by the deep link is selected
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadParams()
        handleDeepLink()
        showKeyboardPromoteDialog()
    }

    /**
     * The full-height flag is reset without touching the layout, so the next updateInputFullHeight
     * call reapplies the constraints.
     */
    override fun onPause() {
        viewbinding?.let {
            it.featureInput.hideKeyboard()
            isInputFullHeight = false
        }
        hideParaphraseTooltip()
        super.onPause()
    }

    private fun showDirectStoreDiscount() {
        val context = context ?: return
        DirectStoreNavigator.openDirectStore(
            context,
            DirectStoreFrom.DISCOUNT,
            resultDirectStore,
            screenSource = DirectStoreType.DISCOUNT.source,
            feature = viewModel.selectedFeature.featureValue
        )
    }

    /**
     * Input is copied into the view model while the binding still exists, so setupView can restore
     * it for the next view.
     */
    override fun onDestroyView() {
        stopRecordingVoice("ON_DESTROY_VIEW")

        viewbinding?.apply {
            viewModel.userInput = featureInput.content
            viewModel.receiverEmail = receiverEmailInput.content
            viewModel.contentEmail = contentEmailInput.content
        }

        super.onDestroyView()
    }

    private fun markFirstTimeShowDiscountBanner() {
        fetchPreference().setValue(
            SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER, System.currentTimeMillis()
        )
    }

    private fun markOnPurchaseFromDiscount() {
        fetchPreference().setValue(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, true)
    }

    private fun isRecording(): Boolean {
        return viewbinding?.featureInput?.isRecording() == true
    }

    /**
     * Free usage at or below zero blocks non-premium users. Rewarded ads are preferred when
     * available. Otherwise the store opens, and the request runs only after a purchase succeeds.
     */
    private fun validToRequest(request: () -> Unit) {
        if (freeUsage <= 0 && !isPremiumAccount()) {
            if (RewardedAdsManager.isRewardedAdsAvailable()) {
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
            } else {
                openDirectStoreWithLimit(
                    DirectStoreFrom.LIMIT,
                    viewModel.selectedFeature,
                    object : DirectStoreCallback {
                        override fun onPurchaseSuccess() {
                            request.invoke()
                        }
                    },
                )
            }
            return
        }
        // Recording is stopped before the request so voice results cannot overwrite the input
        // being sent.
        if (isRecording()) {
            stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
        }
        request.invoke()
    }

    /**
     * Every result screen receives the history id. Some also get tone, level, email fields or the
     * requesting feature. Features not listed do not navigate.
     */
    private fun onNavigateToResult(resultId: Long) {
        val bundle = Bundle().apply {
            putLong(KEY_BUNDLE_HOME_TO_RESULT, resultId)
        }
        when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> safeNavigate(
                R.id.home_fragment_to_grammar_check_fragment,
                bundle
            )

            Endpoint.REPHRASE -> {
                bundle.putString(
                    KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone
                )
                safeNavigate(
                    R.id.home_fragment_to_rephrase_fragment,
                    bundle
                )
            }

            Endpoint.DICTIONARY -> safeNavigate(
                R.id.action_homeFragment_to_dictionaryFragment, bundle
            )

            Endpoint.EMAIL -> {
                bundle.putString(
                    "KEY_BUNDLE_EMAIL_CONTENT", viewModel.contentEmail
                )
                bundle.putString(
                    "KEY_BUNDLE_EMAIL_RECEIVER", viewModel.receiverEmail
                )
                // Email receives the success count so its own attempt tracking continues from
                // here.
                bundle.putInt(
                    "KEY_BUNDLE_EMAIL_ATTEMPT_COUNT", attemptCount.success
                )
                safeNavigate(
                    R.id.home_fragment_to_email_fragment, bundle
                )
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                bundle.putString(
                    KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel
                )
                bundle.putString(
                    KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone
                )
                safeNavigate(
                    R.id.home_fragment_to_expand_shorten_fragment, bundle
                )

            }

            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                // The destination is told which of synonym or antonym was requested. Null when
                // requestingFeature is unset.
                bundle.putString(
                    KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE,
                    viewModel.requestingFeature?.key
                )
                safeNavigate(
                    R.id.action_homeFragment_to_synonymFragment, bundle
                )
            }

            else -> {
            }
        }
    }

    private fun updateFreeUsageMessage() {
        viewbinding?.apply {
            upgradeView.text =
                fillMessage(ActionButtonFrom.INPUT).toSpannableMessage()

            contentEmailInput.setUpgradeMessage(fillMessage(ActionButtonFrom.INPUT).toSpannableMessage())
        }
    }

    override fun updateFreeUsage() {
        updateFreeUsageMessage()
    }

    override fun handleGoBack() {
        runSafely {
            (activity as? MainActivity)?.backPressed()
        }
    }

    /**
     * The new purchase state is passed in explicitly instead of being read back through
     * isPremiumAccount.
     */
    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)
        if (isPurchase) {
            hideUpgradePremiumView()
        }
        setLimitCharacterByConfig(isPurchase)
    }

    /**
     * Only the discount store uses this launcher here. A successful return marks the discount
     * purchase, which keeps the banner hidden later.
     */
    private fun resultDirectStore(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            hideUpgradePremiumView()
            markOnPurchaseFromDiscount()
        }
    }

    /**
     * An empty or missing result leaves the previous tone or level unchanged.
     */
    private fun onFragmentResult() {
        setFragmentResultListener("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            val result =
                bundle.getString("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (!result.isNullOrEmpty()) {
                viewModel.tone = result
            }
        }

        setFragmentResultListener("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            val result =
                bundle.getString("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (!result.isNullOrEmpty()) {
                viewModel.modifyLevel = result
            }
        }

        setFragmentResultListener("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            val result =
                bundle.getString("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (!result.isNullOrEmpty()) {
                viewModel.modifyTone = result
            }
        }
    }

    /**
     * Tone is sent for paraphrase and email, and level plus tone for shorten and expand. Other
     * features do not navigate.
     */
    private fun onNavigateToModificationPrompt(feature: Endpoint) {
        when (feature) {
            Endpoint.REPHRASE, Endpoint.EMAIL -> {
                val bundle = Bundle().apply {
                    putString(
                        KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone
                    )
                    putString(
                        KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
                        viewModel.selectedFeature.key
                    )
                }
                safeNavigate(
                    R.id.home_fragment_to_modification_prompt_fragment, bundle
                )
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                val bundle = Bundle().apply {
                    putString(
                        KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel
                    )
                    putString(
                        KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone
                    )
                    putString(
                        KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
                        viewModel.selectedFeature.key
                    )
                }
                safeNavigate(
                    R.id.home_fragment_to_modification_prompt_fragment, bundle
                )
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Current input is saved to the view model before navigation so it is restored on return.
     */
    private fun onNavigateToWritingModification() {
        viewModel.userInput = viewbinding?.featureInput?.content
        val bundle = Bundle().apply {
            putString(
                KEY_BUNDLE_CONTENT_INPUT,
                viewModel.userInput,
            )
            putString(
                KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key
            )
            putBoolean("KEY_BUNDLE_CROSS_PARAPHRASE", false)
        }
        safeNavigate(
            R.id.home_fragment_to_writing_modification, bundle
        )
    }

    /**
     * Height 0 with the bottom tied to the counter makes the input fill the space above it. The
     * flag makes repeat calls no-ops.
     */
    private fun updateInputFullHeight() {
        if (isInputFullHeight) return
        isInputFullHeight = true
        viewbinding?.apply {
            val layoutParams =
                featureInput.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.height = 0
            featureInput.layoutParams = layoutParams
            clContainer.applyConstraintSet {
                connect(
                    featureInput.id, ConstraintSet.BOTTOM,
                    flCountCharContainer.id, ConstraintSet.TOP
                )
            }
        }
    }

    /**
     * Reverses updateInputFullHeight: wrap-content height with the bottom constraint cleared. The
     * flag makes repeat calls no-ops.
     */
    private fun updateInputWrapContent() {
        if (!isInputFullHeight) return
        isInputFullHeight = false
        viewbinding?.apply {
            val layoutParams = featureInput.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            featureInput.layoutParams = layoutParams
            clContainer.applyConstraintSet {
                clear(featureInput.id, ConstraintSet.BOTTOM)
            }
        }
    }

    /**
     * Clears the view fields and the view-model copies together. Otherwise onDestroyView or
     * setupView would restore stale text.
     */
    private fun onClearAllInputText() {
        viewbinding?.apply {
            contentEmailInput.clearContent()
            receiverEmailInput.clearContent()
            featureInput.clearContent()
        }
        viewModel.clearUserInputContent()
        viewModel.clearEmailContent()
        resetAttemptCount()
    }

    fun handleLoading(loading: Boolean) {
        setRequesting(loading)
        onLoading(loading)
    }

    private fun onTextRecognition(textRecognized: String?) {
        if (!textRecognized.isNullOrEmpty()) {
            viewbinding?.let {
                it.featureInput.apply {
                    setContent(textRecognized)
                    moveCursorToEnd()
                }
            }
        }
    }

    /**
     * The keyboard is hidden on both loading and finish. The banner at adapter position 0, if
     * bound, is disabled only while loading.
     */
    private fun onLoading(loading: Boolean) {
        viewbinding?.apply {
            flLoading.visibility = if (loading) View.VISIBLE else View.GONE
            featureTabLayout.setLoading(loading)
            featureInput.apply {
                lockInput(loading)
                hideKeyboard()
            }
            writingFeatureActionView.setLoading(loading)
            (rvDiscountBanner.findViewHolderForAdapterPosition(0) as? DiscountBannerViewHolder)?.disable(
                loading
            )
            headerView.setLoading(loading)
        }
    }

    /**
     * Grammar and paraphrase use the writing action bar; every other feature uses the generic one.
     */
    private fun updateBottomCTAFeatureAction(
        feature: Endpoint
    ) {
        val context = context ?: return
        viewbinding?.apply {
            when (feature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE -> {
                    val modificationLabel = WritingModificationPrepsHelper.getModificationLabel(context)
                    val checkLabel = WritingModificationPrepsHelper.getCheckLabel(context)
                    writingFeatureActionView.visible()
                    featureActionView.goneForAnimation()
                    writingFeatureActionView.setContent(
                        WritingOption.fromEndpoint(feature),
                        modificationLabel,
                        checkLabel
                    )
                }

                else -> {
                    writingFeatureActionView.goneForAnimation()
                    featureActionView.visible()
                }
            }
        }
    }

    /**
     * Errors are handled only while a request is marked as in flight. requestDone() runs first, so
     * a second emission for the same request is ignored.
     */
    private fun handleError(throwable: Throwable) {
        val baseViewModel = viewModel
        if (baseViewModel.isRequested()) {
            baseViewModel.requestDone()
            // The tracked count is the error count before this failure; it is increased only
            // afterwards.
            ErrorTracker.trackError(
                context = context,
                errorResponse = throwable.toErrorResponse(resources),
                feature = viewModel.selectedFeature,
                usageContext = UsageContext.IN_APP,
                screen = PageScreen.fromFeature(viewModel.selectedFeature),
                count = attemptCount.error,
                throwable = throwable,
                isPurchased = isPremiumAccount()
            )
            increaseAttemptCount(false)

            viewbinding?.apply {
                root.show(
                    throwable.toErrorMessage(resources),
                    anchorView = anchorBottomView,
                )
            }

            // Only a DNS or no-connection failure triggers the proactive network check; other
            // errors just show the message.
            if (throwable is UnknownHostException) {
                proactiveNetworkCheck()
            }
        }
    }

    /**
     * Shows word count over the character limit. Example: "Hello big world" with a limit of 500
     * shows "3/500". The container is visible only for non-empty, non-email input.
     */
    private fun updateCountableCtaView(edt: Editable?) {
        val currentLimit = edt?.length ?: 0
        val wordsCount = edt?.countWords() ?: 0

        viewbinding?.apply {
            val value = String.format(
                "%d/%d", wordsCount, featureInput.limitedCharacter
            )
            tvLimitedCharacter.text = value
            flCountCharContainer.isVisible = currentLimit > 0 && viewModel.selectedFeature != Endpoint.EMAIL
        }
    }

    /**
     * Null when the screen or paraphrase config is absent.
     */
    fun isAdvanceParaphrase(): Boolean? {
        return uiScreenConfig?.paraphraseConfig?.isAdvanceParaphrase
    }

    /**
     * The tooltip is hidden first. It then shows only if paraphrase mode is enabled, the tooltip
     * is still pending, and a configured count has been reached. A missing count leaves it hidden.
     */
    private fun showParaphraseTooltip() {
        viewbinding?.apply {
            tooltipParaphrase.root.goneForAnimation()

            if (!ParaphraseModeHelper.isEnabled()) return
            if (!ParaphraseModeHelper.isTooltipPending()) return

            val uiScreenConfig = uiScreenConfig
            uiScreenConfig?.paraphraseConfig?.countToShowParaphraseTooltipPromote?.let {
                if (numberRequestSuccessfulApi() < it) {
                    return
                }
                // Clearing the pending flag makes the tooltip one-time.
                tooltipParaphrase.root.visible()
                // Mark the tooltip as shown
                ParaphraseModeHelper.setTooltipPending(false)
            }
        }

    }

    /**
     * With no argument, premium state comes from isPremiumAccount(). Shorten, expand and unlisted
     * features reuse the grammar limit.
     */
    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        val isPurchasedAccount = isPurchase ?: isPremiumAccount()
        val feature = viewModel.selectedFeature
        val characterLimit = when (feature) {
            Endpoint.GRAMMAR -> {
                EndpointConfigHelper.characterLimitGrammar(isPurchasedAccount)
            }

            Endpoint.REPHRASE -> {
                EndpointConfigHelper.characterLimitRephrase(isPurchasedAccount)
            }

            Endpoint.EMAIL -> {
                EndpointConfigHelper.characterLimitEmail(isPurchasedAccount)
            }

            Endpoint.DICTIONARY -> {
                EndpointConfigHelper.characterLimitDictionary(isPurchasedAccount)
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                EndpointConfigHelper.characterLimitGrammar(isPurchasedAccount)
            }

            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                EndpointConfigHelper.characterLimitSynonym(isPurchasedAccount)
            }

            else -> {
                EndpointConfigHelper.characterLimitGrammar(isPurchasedAccount)
            }
        }

        viewbinding?.apply {
            // Email applies the same limit to both the receiver and content fields; the main input
            // is left unchanged.
            if (viewModel.selectedFeature != Endpoint.EMAIL) {
                featureInput.setLimitedCharacters(characterLimit)
            } else {
                listOf(
                    receiverEmailInput, contentEmailInput
                ).forEach {
                    it.setLimitedCharacters(characterLimit)
                }
            }
        }
    }

    private fun hideParaphraseTooltip() {
        viewbinding?.tooltipParaphrase?.root?.apply {
            if (isVisible) {
                goneForAnimation()
            }
        }
    }

    /**
     * The first callback runs when recording starts and the second when the user stops it.
     */
    private fun toggleRecording() {
        viewbinding?.featureInput?.toggleRecording(
            {
                startVoice()
            },
            {
                stopVoice("ON_STOP_VOICE_BY_USER", true)
            },
        )
    }

    /**
     * Rewarded ads are tried only when the config routes this button to rewards. Otherwise it
     * falls back to the limit-upgrade store.
     */
    fun onBottomActionInputClick() {
        val config = AppConfigs.getExtendButtonActionInputConfig()
        if (config != null && config.isConfigToRewards) {
            if (RewardedAdsManager.isRewardedAdsAvailable()) {
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
                return
            }
        }
        openDirectStoreWithLimit(
            DirectStoreFrom.LIMIT_UPGRADE,
            viewModel.selectedFeature,
            object : DirectStoreCallback {
                override fun onPurchaseSuccess() {
                    hideUpgradePremiumView()
                }
            },
        )
    }

    private fun openDirectStoreLimitCondition(condition: DirectStoreFrom) {
        openDirectStoreWithLimit(
            condition,
            viewModel.selectedFeature,
            object : DirectStoreCallback {
                override fun onPurchaseSuccess() {
                    hideUpgradePremiumView()
                }
            },
        )
    }

    /**
     * Hides every upgrade prompt: the input banner, the email message, the header button and the
     * discount banner.
     */
    fun hideUpgradePremiumView() {
        viewbinding?.apply {
            upgradeView.goneForAnimation()
            contentEmailInput.hideUpgradeMessage()
            headerView.hideUpgradeButton()
        }
        discountBannerAdapter?.hideDiscountBanner()
    }

    /**
     * Hiding the stop button restores the feature action bar and the upgrade view using the same
     * rules as setupView.
     */
    private fun showStopVoiceCTA(isShow: Boolean) {
        viewbinding?.apply {
            if (isShow) {
                featureActionView.goneForAnimation()
                writingFeatureActionView.goneForAnimation()
                llStopVoice.visible()
                upgradeView.goneForAnimation()
            } else {
                updateBottomCTAFeatureAction(viewModel.selectedFeature)
                llStopVoice.goneForAnimation()
                upgradeView.isVisible =
                    isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL
            }
        }
    }

    fun startTextRecognition() {
        navigateToTextRecognition(
            object : TextRecognitionCallback {
                override fun onTextRecognized(data: String?) {
                    onTextRecognition(data)
                }
            },
            { openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT) },
            viewModel.selectedFeature,
        )
    }

    /**
     * Returns false when voice cannot start; the limit callback opens the store instead. On
     * success the previous voice text is cleared so new speech does not append to it.
     */
    fun startVoice(): Boolean {
        viewbinding?.featureInput?.hideKeyboard()
        val result = startVoice(viewModel.selectedFeature) {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }
        if (result) {
            viewbinding?.featureInput?.apply {
                VoiceTracker.trackStartVoice(
                    viewModel.selectedFeature,
                    UsageContext.IN_APP
                )
                viewModel.clearRecordingVoiceContent()
                lockInput(true)
                onRecordingStarted()
                // The input collapses so the stop-voice button below stays reachable.
                updateInputWrapContent()
                showStopVoiceCTA(true)
            }
        }
        return result
    }

    /**
     * The stop-voice button is reset even if nothing was recording. The reason string is passed on
     * to stopVoice.
     */
    private fun stopRecordingVoice(reason: String? = null) {
        viewbinding?.featureInput?.let { featureInput ->
            featureInput.stopRecording {
                stopVoice(reason, false)
            }
            showStopVoiceCTA(false)
        }
    }

    /**
     * The branch follows viewModel.selectedFeature, while the value passed on is featureSelect.
     */
    private fun updateActionButton(
        featureSelect: Endpoint, isLoading: Boolean = false
    ) {
        viewbinding?.let {
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.EMAIL, Endpoint.DICTIONARY -> {
                    it.featureActionView.updateView {
                        setFeature(featureSelect, isLoading)
                    }
                }

                Endpoint.SHORTEN, Endpoint.EXPAND -> {
                    val requestingFeature = viewModel.requestingFeature
                    it.featureActionView.updateView {
                        setFeature(featureSelect, isLoading, false, false, requestingFeature)
                    }
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.requestingFeature
                    it.featureActionView.updateView {
                        setFeature(featureSelect, isLoading, false, false, requestingFeature)
                    }
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Tab indices are 0 for writing (grammar or paraphrase), 1 for email, and 2 for everything
     * else.
     */
    fun updateFeatureTabView(feature: Endpoint) {
        viewbinding?.apply {
            featureTabLayout?.let {
                when (feature) {
                    Endpoint.GRAMMAR, Endpoint.REPHRASE -> {
                        it.setSelectedItem(0)
                    }

                    Endpoint.EMAIL -> {
                        it.setSelectedItem(1)
                    }

                    else -> {
                        it.setSelectedItem(2)
                    }
                }
            }
        }
    }

    /**
     * If the context is null the keyboard-enabled check is skipped. The dialog also needs the
     * config enabled, enough successful requests and the helper's consent.
     */
    private fun showKeyboardPromoteDialog() {
        val context = context
        if (context != null && isKeyboardEnabled(context)) return

        if (AppConfigs.getPopupInAppShowConfig().isPopupPromoteKeyboardDisabled()) return

        if (numberRequestSuccessfulApi() < AppConfigs.getPopupInAppShowConfig().timesShowPromoteKeyboard) {
            return
        }

        if (!PrepsHelper.shouldShowPromoteKeyboard()) {
            return
        }
        // Shown 1 s later on the main looper. The fragment may have changed state by then, hence
        // runSafely.
        Handler(Looper.getMainLooper()).postDelayed({
            runSafely {
                promoteKeyboardDialog = PromoteKeyboardDialog().also {
                    it.show(childFragmentManager, PromoteKeyboardDialog::class.java.simpleName)
                }
            }
        }, 1_000)
    }

    companion object {
        const val DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER = 300L

        const val KEY_BUNDLE_CONTENT_INPUT = "KEY_BUNDLE_CONTENT_INPUT"
        const val KEY_BUNDLE_HOME_TO_RESULT = "KEY_BUNDLE_HOME_TO_RESULT"
        const val KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE = "KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE"
        const val KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE = "KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE"
        const val KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION"
        const val KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION = "KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION"
    }
}
