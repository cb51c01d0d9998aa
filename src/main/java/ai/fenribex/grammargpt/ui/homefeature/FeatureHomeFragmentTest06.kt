package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.ActionButtonFrom
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest6Binding
import ai.fenribex.grammargpt.ext.navigateTo
import ai.fenribex.grammargpt.ext.runDelayed
import ai.fenribex.grammargpt.ext.setBackHandler
import ai.fenribex.grammargpt.ext.toStyledString
import ai.fenribex.grammargpt.models.AttemptCount
import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.direct_store.DirectStoreArgsBuilder
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter
import ai.fenribex.grammargpt.ui.homefeature.viewholders.DiscountBannerViewHolder
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingModificationPrepsHelper
import ai.fenribex.grammargpt.utils.PrepsHelper
import ai.fenribex.grammargpt.utils.UsageContext
import ai.fenribex.grammargpt.views.MainHeaderViewType
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import co.solvaza.library.extension.o
import co.solvaza.library.extension.w
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ai.fenribex.grammargpt.ui.homefeature.ActionCallback
import unnamed.ActionVoiceScanListener
import unnamed.ActionWithUpgradeListener
import unnamed.AnalyticsTracker
import unnamed.DirectStoreLauncher
import unnamed.ErrorMessages
import unnamed.FeatureActionListener
import unnamed.FeatureInputListener
import unnamed.InputVisibilityListener
import unnamed.LayoutHelper
import unnamed.MainHeaderListener
import unnamed.MoreFeaturePopupWindow
import unnamed.OptionSelectListener
import unnamed.PreferenceWriter
import unnamed.RemoteConfig
import unnamed.RewardAdsManager
import unnamed.ScreenTracker
import unnamed.TextCounter
import unnamed.TextRecognitionListener
import unnamed.ToneLengthListener
import unnamed.UsageTracker
import unnamed.VoiceListener
import unnamed.VoiceUsageTracker
import unnamed.hide
import unnamed.runWhenReady
import unnamed.show
import unnamed.showSnackbar

class FeatureHomeFragmentTest06 :
    DailyFreeUsageFragment<FragmentFeatureHomeTest6Binding>(FragmentFeatureHomeTest6Binding::class.java) {


    internal val viewModel: FeatureHomeViewModel by viewModel()
    private val args: FeatureHomeFragmentArgs by navArgs()

    private var discountBannerAdapter: DiscountBannerAdapter? = null
    private var popupWindowMoresFeatureSelect: MoreFeaturePopupWindow? = null

    var popupParaphraseSelectLength: PopupParaphraseToneLengthSelectV2? = null
    var popupParaphraseSelectTone: PopupParaphraseToneLengthSelectV2? = null

    private fun fullScrollToBottom() {
        viewbinding?.run {
            // The scroll is posted with a delay so it runs after the content just set has been
            // laid out.
            nestedScrollView.postDelayed(
                { nestedScrollView.fullScroll(View.FOCUS_DOWN) }, 200L
            )
        }
    }

    private fun loadParams() {
        args?.featureArgs?.let { params ->
            viewModel.updateFromParamArgs(params)
            attemptCount = AttemptCount(params.attemptLimit)
            // A regenerate key in the args may trigger the store or rewarded ads right away. The
            // view model decides whether this happens from the premium state and freeUsage.
            RegenerateAction.getRegenerateAction(params.regenerateKey)?.let {
                viewModel.validToCallDirectStoreFromRegeneration(isPremiumAccount(), freeUsage) {
                    showDirectStoreOrRewardAdsFromRegeneration(it)
                }
            }
        }
    }


    private fun handleDiscountBanner() {
        // Premium accounts never get the banner, and any banner already shown is left as it is
        // here.
        if (isPremiumAccount()) return

        // Only an explicit false from the config disables the banner. A missing config (null)
        // continues with the checks below.
        if (RemoteConfig.discountConfig()?.isEnable() == false) return

        // A null config means there is no threshold. Otherwise the banner waits until the number
        // of successful requests reaches the configured count.
        val limitShowBanner = uiScreenConfig?.countToShowDiscountBannerAds
        if (limitShowBanner != null && numberRequestSuccessfulApi() < limitShowBanner) {
            return
        }

        val isEligibleShowDiscount = PrepsHelper.isDiscountEligible()
        val resetTime = TimeUnit.DAYS.toMillis(1)
        val preference = fetchPreference()
        // When eligible, the current time is stored as the last display time and the banner counts
        // down a full day. That stored time is what the non-eligible branch measures against.
        if (isEligibleShowDiscount) {
            markFirstTimeShowDiscountBanner()
            discountBannerAdapter?.showDiscountBanner(resetTime)
        } else {
            var isPurchasedFromDiscount = false
            try {
                val sharedPreferences = preference.a().w()
                sharedPreferences.getBoolean(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT.name, false)
                    .o<Boolean>()?.let { isPurchasedFromDiscount = it }
            } catch (e: Exception) {
                // keep the default value when the preference can't be read
            }
            // A purchase made through a store launched with resultDirectStore hides the banner,
            // regardless of the stored display time.
            if (isPurchasedFromDiscount) {
                discountBannerAdapter?.hideDiscountBanner()
                return
            }

            var timeDiscountDisplay = 0L
            try {
                val sharedPreferences = preference.a().w()
                sharedPreferences.getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L)
                    .o<Long>()?.let { timeDiscountDisplay = it }
            } catch (e: Exception) {
                // keep the default value when the preference can't be read
            }
            // The banner stays hidden when it was never shown (stored time 0) or when more than
            // resetTime has passed since it was last shown. Both checks read the clock, so a
            // device clock moved backwards gives a negative elapsed time and keeps the banner
            // visible.
            if (timeDiscountDisplay == 0L || System.currentTimeMillis() - timeDiscountDisplay > resetTime) {
                discountBannerAdapter?.hideDiscountBanner()
                return
            }

            // Remaining countdown is the full day minus the time elapsed. For example, shown 20
            // hours ago gives 86,400,000 - 72,000,000 = 14,400,000 ms (4 hours) left. The clamp
            // below keeps it from going negative.
            val timeToDisplay = resetTime - (System.currentTimeMillis() - timeDiscountDisplay)
            discountBannerAdapter?.showDiscountBanner(if (timeToDisplay > 0) timeToDisplay else 0)
        }
    }


    override fun setupView(savedInstanceState: Bundle?) {
        val context = this.context ?: return
        onFragmentResult()


        viewModel.onSelectFeature(viewModel.selectedFeature, true)

        viewbinding?.run {
            featureActionView.setup(feature = viewModel.selectedFeature)
        }


        viewbinding?.run {
            val binding = this
            /************ IME **************/
            setImeChangeListener(object : InputVisibilityListener {
                override fun onImeVisibilityChanged(isVisible: Boolean) {
                    if (isVisible) {
                        onHideBottomNavigation()
                    } else {
                        onShowBottomNavigation()
                    }

                    updateBottomCTAFeatureAction(viewModel.selectedFeature)
                }
            })
            /************ IME **************/

            updateBottomCTAFeatureAction(viewModel.selectedFeature)

            popupWindowMoresFeatureSelect = MoreFeaturePopupWindow(context)

            /************** FEATURE OPTION **************/
            featureHorizontalOptionView.setSelectedItem(viewModel.selectedFeature)
            featureHorizontalOptionView.setup()
            featureHorizontalOptionView.setListener(object : OptionSelectListener {
                override fun onFeatureSelected(feature: Endpoint) {
                    // Switching feature clears all inputs, both email fields and the stored
                    // content, and resets the attempt count.
                    onClearAllInputText()
                    viewModel.onSelectFeature(feature)
                }
            })
            /************** FEATURE OPTION **************/


            /************** DISCOUNT BANNER **************/
            rvDiscountBanner.adapter = DiscountBannerAdapter().apply {
                setOnClaimClickListener {
                    showDirectStoreDiscount()
                }
                setOnFinishCountDownBannerListener {
                    hideDiscountBanner()
                }
                discountBannerAdapter = this
            }
            handleDiscountBanner()
            /************** DISCOUNT BANNER **************/
            touchView.setOnClickListener {
                // Tapping the empty area focuses the input only when the keyboard is not already
                // shown. EMAIL is excluded because its inputs are in a separate group.
                if (viewModel.selectedFeature != Endpoint.EMAIL && !isImeVisible()) {
                    featureInput.focusInput()
                    featureInput.showKeyboard()
                }
            }

            featureInput.run {
                prepareView()
                setShowClipboard(false)
                initListeners()
                updateFreeUsageMessage()

                runDelayed(milis = 300) {
                    updateFreeUsageMessage()
                }
                /**************** BIND INPUT **************/
                if (!viewModel.userInput.isNullOrEmpty()) {
                    content = viewModel.userInput ?: ""
                    refreshContent()
                    runDelayed(milis = 300) {
                        focusInput()
                    }
                    fullScrollToBottom()
                }
                /**************** BIND INPUT **************/
                setOnAfterTextChange {
                    updateCountableCtaView(it)

                    if (viewModel.selectedFeature in listOf(
                            Endpoint.GRAMMAR, Endpoint.REPHRASE
                        )
                    ) {
                        actionVoiceScanView.refresh()
                    }
                }

                setListener(object : FeatureInputListener {
                    override fun onVoiceClick() {
                        /* Check recording */
                        toggleRecording()
                    }

                    override fun onTextRecognitionClick() {
                        startTextRecognition()
                    }

                    override fun onInputTracked() {
                        AnalyticsTracker.trackEdit(viewModel.selectedFeature, PageScreen.fromEndpoint(viewModel.selectedFeature))
                    }

                    override fun onContentChanged(isEmpty: Boolean) {
                        // EMAIL is excluded because its two inputs reset the attempt count through
                        // their own listeners.
                        if (isEmpty && viewModel.selectedFeature != Endpoint.EMAIL) {
                            resetAttemptCount()
                        }

                        if (viewModel.selectedFeature in listOf(
                                Endpoint.GRAMMAR,
                                Endpoint.REPHRASE
                            ) && !isImeVisible()
                        ) {
                            // Voice and scan actions appear only while the input is empty and the
                            // keyboard is hidden.
                            binding.actionVoiceScanView.visibility =
                                if (!isEmpty) View.GONE else View.VISIBLE
                        }
                    }

                    override fun onClipboardPasted(clipText: String) {
                        /* Flow show keyboard */
                        pasteClipboard(clipText)
                    }

                    override fun onKeyboardRequested() {
                        binding.featureInput.showKeyboard()
                    }
                })
            }

            val toneLengthOptionView = binding.toneLengthOptionView
            toneLengthOptionView.setToneValue(WritingModificationPrepsHelper.getToneValue(context))
            toneLengthOptionView.setLengthValue(WritingModificationPrepsHelper.getLengthValue(context))

            popupParaphraseSelectTone = PopupParaphraseToneLengthSelectV2(
                context,
                context.resources.getStringArray(R.array.writing_tone).toList()
            ) { toneLengthOptionView.setToneValue(it) }
            popupParaphraseSelectLength = PopupParaphraseToneLengthSelectV2(
                context,
                context.resources.getStringArray(R.array.writing_length).toList()
            ) { toneLengthOptionView.setLengthValue(it) }
            val spaceVerticalDropDown =
                toneLengthOptionView.resources.getDimensionPixelOffset(R.dimen.space_8)
            toneLengthOptionView.setListener(object : ToneLengthListener {
                override fun onLengthSelectClick() {
                    // Ignores the click while the popup is already open, so two show calls cannot
                    // stack.
                    if (popupParaphraseSelectLength?.isPopupShowing() == true) return
                    featureInput.stopVoiceUi()
                    // The popup is delayed by 300 ms only while the keyboard is visible. With the
                    // keyboard hidden it shows at once.
                    runDelayed(milis = if (isImeVisible()) 300L else 0L) {
                        popupParaphraseSelectLength?.show(toneLengthOptionView, spaceVerticalDropDown)
                    }
                }

                override fun onToneSelectClick() {
                    if (popupParaphraseSelectTone?.isPopupShowing() == true) return
                    featureInput.stopVoiceUi()
                    runDelayed(milis = if (isImeVisible()) 300L else 0L) {
                        popupParaphraseSelectTone?.show(toneLengthOptionView, spaceVerticalDropDown)
                    }
                }
            })

            upgradeView.visibility =
                if (isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL) {
                    View.VISIBLE
                } else View.GONE

            upgradeView.setOnClickListener {
                onBottomActionInputClick()
            }

            actionWithUpgradeView.visibility =
                if (viewModel.selectedFeature in listOf(
                        Endpoint.GRAMMAR,
                        Endpoint.REPHRASE
                    )
                ) {
                    View.VISIBLE
                } else View.GONE
            actionWithUpgradeView.setLimitMessage(isShowLimitedMessage())
            actionWithUpgradeView.setListener(
                object : ActionWithUpgradeListener {

                    override fun onBottomAction() = onBottomActionInputClick()

                    override fun onUpgradeAction() {
                        // Only GRAMMAR and REPHRASE send a request from the upgrade action. Every
                        // other feature does nothing.
                        when (viewModel.selectedFeature) {
                            Endpoint.GRAMMAR -> validToRequest {
                                viewModel.requestCompletion(Endpoint.GRAMMAR, binding.featureInput.content)
                            }
                            Endpoint.DICTIONARY -> {}
                            Endpoint.REPHRASE -> validToRequest {
                                viewModel.requestCompletion(Endpoint.REPHRASE, binding.featureInput.content)
                            }
                            else -> {}
                        }
                    }
                })

            actionVoiceScanView.visibility = if (featureInput.canScanVoice()) {
                View.VISIBLE
            } else View.GONE

            actionVoiceScanView.setListener(object : ActionVoiceScanListener {
                override fun onVoiceToggle() {
                    toggleRecording()
                }

                override fun onScanTextClick() {
                    startTextRecognition()
                }

                override fun onPasteResult(clipText: String) {
                    /* Flow show keyboard */
                    pasteClipboard(clipText)
                }
            })

            llStopVoice.setOnClickListener {
                stopRecordingVoice(reason = "ON_STOP_VOICE_BY_USER")
            }

            ivClearCharacter.setOnClickListener {
                featureInput.clearContent()
                viewModel.clearRecordingVoiceContent()
            }

            featureActionView.setListener(object : FeatureActionListener {

                override fun onEmailCompose() {
                    validToRequest {
                        // Email fields are stored before the request so onNavigateToResult can
                        // pass them on.
                        viewModel.contentEmail = binding.contentEmailInput.content
                        viewModel.receiverEmail = binding.receiverEmailInput.content
                        viewModel.requestCompletion(Endpoint.EMAIL, binding.contentEmailInput.content)
                    }
                }

                override fun onAntonymClick() {
                    validToRequest {
                        viewModel.requestCompletion(Endpoint.ANTONYM, binding.featureInput.content)
                    }
                }

                override fun onEmailEdit() {
                    viewModel.contentEmail = binding.contentEmailInput.content
                    viewModel.receiverEmail = binding.receiverEmailInput.content
                    onNavigateToModificationPrompt(Endpoint.EMAIL)
                }

                override fun onSynonymClick() {
                    validToRequest {
                        viewModel.requestCompletion(Endpoint.SYNONYM, binding.featureInput.content)
                    }
                }

                override fun onDictionaryClick() {
                    validToRequest {
                        viewModel.requestCompletion(Endpoint.DICTIONARY, binding.featureInput.content)
                    }
                }
            })

            contentEmailInput.run {
                prepareView()
                setEnabledState(false)
                attachWatchers()
                setupCounter()

                runDelayed(milis = 300) {
                    // Email content is restored after a 300 ms delay. A null value clears the
                    // field to an empty string.
                    content = viewModel.contentEmail ?: ""
                }

                setListener(object : FeatureInputListener {
                    override fun onVoiceClick() {
                        toggleRecording()
                    }

                    override fun onTextRecognitionClick() {
                        startTextRecognition()
                    }

                    override fun onInputTracked() {
                        AnalyticsTracker.trackEdit(viewModel.selectedFeature, PageScreen.fromEndpoint(viewModel.selectedFeature))
                    }

                    override fun onContentChanged(isEmpty: Boolean) {
                        if (isEmpty) {
                            resetAttemptCount()
                        }
                    }

                    override fun onClipboardPasted(clipText: String) {
                        contentEmailInput.content = clipText
                    }

                    override fun onKeyboardRequested() {
                        contentEmailInput.requestFocus()
                    }
                })
            }

            receiverEmailInput.run {
                prepareReceiverView()
                setEnabledState(false)
                attachWatchers()
                setupReceiverCounter()

                runDelayed(milis = 300) {
                    content = viewModel.receiverEmail ?: ""
                }

                setListener(object : FeatureInputListener {
                    override fun onVoiceClick() {
                        toggleRecording()
                    }

                    override fun onTextRecognitionClick() {
                        startTextRecognition()
                    }

                    override fun onInputTracked() {
                        AnalyticsTracker.trackEdit(viewModel.selectedFeature, PageScreen.fromEndpoint(viewModel.selectedFeature))
                    }

                    override fun onContentChanged(isEmpty: Boolean) {
                        if (isEmpty) {
                            resetAttemptCount()
                        }
                    }

                    override fun onClipboardPasted(clipText: String) {
                        receiverEmailInput.content = clipText
                    }

                    override fun onKeyboardRequested() {
                        receiverEmailInput.requestFocus()
                    }
                })
            }



            headerView.run {
                setHeaderType(MainHeaderViewType.HOME)
                setMainHeaderViewListener(object :
                    MainHeaderListener {
                    override fun onUpgradeClick() {
                        val params = DirectStoreArgsBuilder()
                            .withFeatureValue(viewModel.selectedFeature.featureValue)
                            .build()

                        DirectStoreLauncher.launch(
                            context = context,
                            from = DirectStoreFrom.UPGRADE,
                            activityResultLauncher = resultDirectStore,
                            paramsArgs = params,
                            featureValue = viewModel.selectedFeature.featureValue
                        )
                    }

                    override fun onSettingsClick() {
                        navigateTo(containerId = R.id.home_fragment_to_setting_fragment)
                    }

                    override fun onHistoryClick() {
                        navigateTo(containerId = R.id.home_fragment_to_history_fragment)
                        ScreenTracker.trackHistoryOpened()
                    }


                    override fun onKeyboardClick() {
                        navigateTo(containerId = R.id.home_fragment_to_keyboard_fragment)
                    }
                })
            }

            setVoiceListener(object : VoiceListener {
                override fun onVoiceResult(text: String?, isFinal: Boolean) {
                    text?.run {
                        if (isNotEmpty()) {
                            // Partial voice results are shown after the text already committed, so
                            // each new partial replaces the previous one. Only final results are
                            // appended to voiceRecordingContent. For example, with "Hello "
                            // committed, a partial "wor" shows "Hello wor", and a final "world"
                            // commits "Hello world".
                            featureInput.content = viewModel.voiceRecordingContent + this
                            featureInput.refreshContent()

                            viewModel.userInput = viewModel.voiceRecordingContent + this
                            fullScrollToBottom()

                            if (isFinal) {
                                viewModel.voiceRecordingContent += this
                            }
                        }
                    }
                }

                override fun onVoiceStop() {
                    stopRecordingVoice(reason = "ON_STOP_VOICE_BY_SERVICE")
                }

                override fun onVoiceStart() {
                    startVoice()
                }
            })
        }

        ScreenTracker.trackHomeShown()
    }

    private fun onFragmentResult() {
        // An empty or missing result leaves the previous tone unchanged. The same rule applies to
        // the two listeners below.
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

    override fun setupDataObserver() {
        super.setupDataObserver()

        viewbinding?.run {
            viewModel.run {

                selectedFeatureLiveData.observe(viewLifecycleOwner) {
                    // Each emission schedules its own event 2 seconds later, so quick switches
                    // still track every feature.
                    runDelayed(milis = 2000) {
                        AnalyticsTracker.trackFeatureSelected(it)
                    }

                    featureInput.setEndpoint(it)
                    groupEmailInput.visibility = if (it == Endpoint.EMAIL) {
                        View.VISIBLE
                    } else View.GONE
                    featureInput.visibility = if (it == Endpoint.EMAIL) View.GONE else View.VISIBLE
                    touchView.visibility = if (it == Endpoint.EMAIL) View.GONE else View.VISIBLE

                    setLimitCharacterByConfig(isPremiumAccount())
                    featureInput.run {
                        // Changing feature always stops any recording in progress.
                        stopRecordingVoice(reason = "ON_INTERRUPT_BY_ACTION")
                        if (it == Endpoint.DICTIONARY) {
                            showDictionaryMode()
                        } else {
                            showDefaultMode()
                        }
                    }
                    updateBottomCTAFeatureAction(it)
                    updateActionButton(it)

                }

                bindWithStateFlow<ResponseResource<CompletionResponse>>(
                    stateFlow = completionStateFlow,
                    lifecycleCoroutineScope = viewLifecycleOwner.lifecycleScope,
                    viewModel = this@run,
                    fragment = this@FeatureHomeFragmentTest06
                )
            }
        }
    }

    private fun isRecording(): Boolean {
        return viewbinding?.featureInput?.isRecording() == true
    }

    private fun stopRecordingVoice(reason: String? = null) {
        viewbinding?.run {
            featureInput.stopRecording {
                stopVoice(reason = reason, false)
            }
            showStopVoiceCTA(false)
        }
    }

    private fun toggleRecording() {
        viewbinding?.run {
            featureInput.toggleRecording(
                start = {
                    startVoice()
                },
                stop = {
                    stopVoice(reason = "ON_STOP_VOICE_BY_USER", true)
                }
            )
        }
    }

    /**
     * SHORTEN, EXPAND and any feature not listed use the grammar limit, and ANTONYM shares the
     * synonym limit. When isPurchase is null, the current premium state is used.
     */
    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        val purchased = isPurchase ?: isPremiumAccount()
        val limit = when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> EndpointConfigHelper.characterLimitGrammar(purchased)
            Endpoint.REPHRASE -> EndpointConfigHelper.characterLimitRephrase(purchased)
            Endpoint.DICTIONARY -> EndpointConfigHelper.characterLimitDictionary(purchased)
            Endpoint.EMAIL -> EndpointConfigHelper.characterLimitEmail(purchased)
            Endpoint.SHORTEN -> EndpointConfigHelper.characterLimitGrammar(purchased)
            Endpoint.EXPAND -> EndpointConfigHelper.characterLimitGrammar(purchased)
            Endpoint.SYNONYM -> EndpointConfigHelper.characterLimitSynonym(purchased)
            Endpoint.ANTONYM -> EndpointConfigHelper.characterLimitSynonym(purchased)
            else -> EndpointConfigHelper.characterLimitGrammar(purchased)
        }

        viewbinding?.run {
            // EMAIL applies its limit to both email inputs and leaves featureInput's limit
            // unchanged.
            if (viewModel.selectedFeature != Endpoint.EMAIL) {
                featureInput.limitedCharacters = limit
            } else {
                listOf(receiverEmailInput, contentEmailInput).forEach { limitCharInput ->
                    limitCharInput.limitedCharacters = limit
                }
            }
        }
    }

    private fun pasteClipboard(clipText: String) {
        viewbinding?.run {
            featureInput?.run {
                content = clipText
                refreshContent()
                showKeyboard()
                runDelayed(milis = 300) {
                    focusInput()
                }
                fullScrollToBottom()

                val paramValue = PageScreen.fromEndpoint(viewModel.selectedFeature)
                AnalyticsTracker.trackPaste(viewModel.selectedFeature, paramValue)
            }
        }
    }

    private fun updateFreeUsageMessage() {
        viewbinding?.run {
            val fill = fillMessage(ActionButtonFrom.INPUT).toStyledString()
            actionWithUpgradeView.setMessage(fill)
            upgradeView.text = fill
            contentEmailInput.setHintMessage(fillMessage(ActionButtonFrom.INPUT).toStyledString())
        }
    }

    override fun updateFreeUsage() {
        updateFreeUsageMessage()
    }

    private fun onClearAllInputText() {
        viewbinding?.run {
            contentEmailInput.clearInput()
            receiverEmailInput.clearInput()
            featureInput.clearContent()
        }
        viewModel.clearUserInputContent()
        viewModel.clearEmailContent()
        resetAttemptCount()
    }

    internal fun handleLoading(isLoading: Boolean) {
        setRequesting(isLoading)
        onLoading(isLoading)
    }

    private fun onLoading(isLoading: Boolean) {
        viewbinding?.run {
            flLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
            featureHorizontalOptionView.setLoading(isLoading)
            featureInput.run {
                setLoading(isLoading)
                stopVoiceUi()
            }
            actionWithUpgradeView.setLoading(isLoading)
            (rvDiscountBanner.findViewHolderForAdapterPosition(0) as? DiscountBannerViewHolder)?.disable(
                isLoading
            )

            headerView.setLoading(isLoading)
        }
    }

    internal fun handleError(throwable: Throwable) {
        // Only the first error for a pending request is handled. Later errors with no pending
        // request return here without tracking, counting or showing a snackbar.
        if (viewModel.isRequested()) {
            viewModel.requestDone()
        } else {
            return
        }

        // The tracked attemptCount.error is read before increaseAttemptCount below, so it reports
        // the count as it was before this failure.
        UsageTracker.track(
            context = context,
            transaction = ErrorMessages.messageFor(throwable, resources),
            endpoint = viewModel.selectedFeature,
            usageContext = UsageContext.IN_APP,
            paramValue = PageScreen.fromEndpoint(viewModel.selectedFeature),
            attemptCount = attemptCount.error,
            throwable = throwable,
            isPremium = isPremiumAccount(),
        )
        increaseAttemptCount(isSuccess = false)

        viewbinding?.run {
            root.showSnackbar(
                message = ErrorMessages.snackbarMessage(throwable, resources),
                anchor = anchorBottomView,
            )
        }

        // A lookup failure also starts a network check, in addition to the snackbar.
        if (throwable is UnknownHostException) {
            proactiveNetworkCheck()
        }
    }

    internal fun onBottomActionInputClick() {
        val config = RemoteConfig.extendButtonConfig()
        // Rewarded ads are used only when the config routes to rewards and an ad is ready.
        // Otherwise the limit store opens.
        if (config?.isConfigToRewards() == true && RewardAdsManager.isRewardedReady()) {
            showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
        } else {
            openDirectStoreWithLimit(
                DirectStoreFrom.LIMIT, viewModel.selectedFeature, ActionCallback {
                    hideUpgradePremiumView()
                }
            )
        }
    }

    private fun updateActionButton(selectedFeature: Endpoint, isLoading: Boolean = false) {
        viewbinding?.run {
            // The branch is picked from viewModel.selectedFeature, while setup uses the
            // selectedFeature argument. The observer passes the same value for both.
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.DICTIONARY, Endpoint.EMAIL -> {
                    featureActionView.runWhenReady {
                        it.setup(feature = selectedFeature, isLoading = isLoading)
                    }
                }

                Endpoint.SHORTEN, Endpoint.EXPAND -> {
                    // requestingFeature is read now, not inside runWhenReady, so setup gets the
                    // value from the time of this call.
                    val requestingFeature = viewModel.requestingFeature
                    featureActionView.runWhenReady {
                        it.setup(
                            feature = selectedFeature,
                            requestingFeature = requestingFeature,
                            isLoading = isLoading
                        )
                    }
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.requestingFeature
                    featureActionView.runWhenReady {
                        it.setup(
                            feature = selectedFeature,
                            requestingFeature = requestingFeature,
                            isLoading = isLoading
                        )
                    }
                }

                else -> {}
            }
        }
    }

    private fun updateBottomCTAFeatureAction(feature: Endpoint) {
        viewbinding?.let { binding ->
            if (isImeVisible() && viewModel.selectedFeature in listOf(
                    Endpoint.GRAMMAR, Endpoint.REPHRASE
                )
            ) {
                LayoutHelper.arrange(
                    listOf(
                        binding.toneLengthOptionView,
                        binding.actionVoiceScanView,
                    ),
                )
            } else {
                // Only GRAMMAR gets the space_8 bottom margin. Every other feature resets it to 0.
                val flVoiceScanActionContainerBottomMargin =
                    if (feature == Endpoint.GRAMMAR) binding.flVoiceScanActionContainer.context.resources.getDimensionPixelSize(
                        R.dimen.space_8
                    ) else 0
                binding.flVoiceScanActionContainer.layoutParams =
                    (binding.flVoiceScanActionContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = flVoiceScanActionContainerBottomMargin
                    }

                when (feature) {
                    Endpoint.GRAMMAR, Endpoint.REPHRASE -> {
                        binding.run {
                            featureActionView.hide()
                            if (feature == Endpoint.GRAMMAR) {
                                toneLengthOptionView.hide()
                            } else {
                                toneLengthOptionView.show()
                            }

                            actionWithUpgradeView.show()
                            upgradeView.hide()

                            if (featureInput.canScanVoice()) {
                                actionVoiceScanView.show()
                            }
                        }


                    }

                    else -> {
                        binding.run {
                            featureActionView.show()

                            toneLengthOptionView.hide()
                            actionWithUpgradeView.hide()
                            actionVoiceScanView.hide()

                            // The standalone upgrade view is shown only on non-email features for
                            // non-premium accounts.
                            if (feature != Endpoint.EMAIL && !isPremiumAccount()) {
                                upgradeView.show()
                            } else {
                                upgradeView.hide()
                            }
                        }

                    }
                }
            }
        }
    }



    private fun showStopVoiceCTA(isShow: Boolean) {
        viewbinding?.run {
            if (isShow) {
                llStopVoice.show()
                actionVoiceScanView.hide()
                upgradeView.hide()
            } else {
                llStopVoice.hide()
                // Hiding the stop button restores whichever bottom controls fit the current
                // feature.
                updateBottomCTAFeatureAction(viewModel.selectedFeature)
            }
        }
    }

    private fun updateCountableCtaView(edt: Editable?) {
        viewbinding?.run {
            // wCount is the raw character length and only controls visibility. The label shows
            // TextCounter's count against the limit, for example "3/500".
            val wCount = edt?.length ?: 0
            val wordCount = if (edt != null) TextCounter.count(edt) else 0
            tvLimitedCharacter.text =
                String.format("%d/%d", wordCount, featureInput.limitedCharacter)
            flCountCharContainer.isVisible = wCount > 0 && viewModel.selectedFeature != Endpoint.EMAIL
        }
    }


    private fun validToRequest(action: () -> Unit) {
        // The gate applies only to non-premium users whose freeUsage is zero or below. If a
        // rewarded ad is ready, the ad flow is shown and the action is not run here. Otherwise the
        // store opens and the action runs from its callback.
        if (freeUsage <= 0 && !isPremiumAccount()) {
            if (RewardAdsManager.isRewardedReady()) {
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
            } else {
                openDirectStoreWithLimit(
                    from = DirectStoreFrom.LIMIT,
                    endpoint = viewModel.selectedFeature,
                    action = ActionCallback {
                        action()
                    }
                )
            }
            return
        }

        // Any recording is stopped before the request, so voice results do not keep changing the
        // input while it is being sent.
        if (isRecording()) {
            stopRecordingVoice(reason = "ON_INTERRUPT_BY_ACTION")
        }

        action()
    }

    private fun onNavigateToWritingModification() {
        viewModel.userInput = viewbinding?.featureInput?.content
        val bundle = Bundle()
        bundle.putString(KEY_BUNDLE_CONTENT_INPUT, viewModel.userInput)

        bundle.putString(
            KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
            viewModel.selectedFeature.key
        )

        navigateTo(containerId = R.id.home_fragment_to_writing_modification, args = bundle)
    }

    private fun onNavigateToModificationPrompt(feature: Endpoint) {
        val bundle = Bundle()

        when (feature) {
            Endpoint.REPHRASE, Endpoint.EMAIL -> {
                bundle.putString(KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone)
                bundle.putString(KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key)
                navigateTo(R.id.home_fragment_to_modification_prompt_fragment, args = bundle)
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                bundle.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                bundle.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                bundle.putString(KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key)
                navigateTo(R.id.home_fragment_to_modification_prompt_fragment, args = bundle)
            }

            else -> {}
        }
    }

    internal fun onNavigateToResult(requestId: Long) {
        val args = Bundle()
        args.putLong(KEY_BUNDLE_HOME_TO_RESULT, requestId)

        when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> {
                navigateTo(containerId = R.id.home_fragment_to_grammar_check_fragment, args = args)
            }

            Endpoint.REPHRASE -> {
                args.putString(
                    KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION,
                    viewModel.tone
                )
                navigateTo(containerId = R.id.home_fragment_to_rephrase_fragment, args = args)
            }

            Endpoint.DICTIONARY -> {
                navigateTo(R.id.action_homeFragment_to_dictionaryFragment, args = args)
            }

            Endpoint.EMAIL -> {
                args.putString("KEY_BUNDLE_EMAIL_CONTENT", viewModel.contentEmail)
                args.putString("KEY_BUNDLE_EMAIL_RECEIVER", viewModel.receiverEmail)
                // The email screen receives the success count, not the error count.
                args.putInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT", attemptCount.success)
                navigateTo(R.id.home_fragment_to_email_fragment, args = args)
            }

            Endpoint.EXPAND, Endpoint.SHORTEN -> {
                args.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                args.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                navigateTo(R.id.home_fragment_to_expand_shorten_fragment, args = args)
            }

            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                // The key may be null when no request is in progress.
                args.putString(
                    KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE,
                    viewModel.requestingFeature?.key
                )
                navigateTo(containerId = R.id.action_homeFragment_to_synonymFragment, args = args)
            }

            else -> {}
        }

    }

    private fun openDirectStoreLimitCondition(from: DirectStoreFrom) {
        openDirectStoreWithLimit(
            from, viewModel.selectedFeature, ActionCallback {
                hideUpgradePremiumView()
            }
        )
    }

    fun startTextRecognition() {
        navigateToTextRecognition(
            listener = object : TextRecognitionListener {
                override fun onTextRecognized(data: String?) {
                    onTextRecognition(recognizedData = data)
                }
            },
            showLimit = {
                openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
            },
            endpoint = viewModel.selectedFeature
        )
    }

    private fun onTextRecognition(recognizedData: String?) {
        // A null or empty recognition result keeps the existing input.
        if (!recognizedData.isNullOrEmpty()) {
            viewbinding?.run {
                featureInput.run {
                    content = recognizedData
                    refreshContent()
                }
            }
        }
    }

    fun startVoice(): Boolean {
        viewbinding?.featureInput?.stopVoiceUi()
        val result = startVoice(viewModel.selectedFeature) {
            // When voice is limited, the store opens with FEATURE_LIMIT.
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }
        // A new recording session clears earlier voice content, so partial results start from
        // empty.
        if (result) {
            viewbinding?.run {
                featureInput?.run {
                    VoiceUsageTracker.trackStart(
                        endpoint = viewModel.selectedFeature,
                        usageContext = UsageContext.IN_APP
                    )
                    viewModel.clearRecordingVoiceContent()
                    setLoading(true)
                    startVoiceUi()
                    showStopVoiceCTA(true)
                }
            }
        }
        return result
    }

    private fun showDirectStoreDiscount() {
        val ctx = context ?: return
        DirectStoreLauncher.launch(
            context = ctx,
            from = DirectStoreFrom.DISCOUNT,
            activityResultLauncher = resultDirectStore,
            featureValue = viewModel.selectedFeature.featureValue,
            type = DirectStoreType.DISCOUNT.source
        )
    }

    private fun markFirstTimeShowDiscountBanner() {
        PreferenceWriter.save(
            fetchPreference(),
            SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
            System.currentTimeMillis()
        )
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which is why this
     * is a property initializer rather than a call made on click.
     */
    private val resultDirectStore =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                hideUpgradePremiumView()
                // This runs for every launch that uses resultDirectStore, including the header
                // upgrade and not only the discount store. Once set, the flag keeps the discount
                // banner hidden in handleDiscountBanner.
                markOnPurchaseFromDiscount()
            }
        }

    private fun markOnPurchaseFromDiscount() {
        PreferenceWriter.save(fetchPreference(), SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, true)
    }

    private fun hideUpgradePremiumView() {
        viewbinding?.run {
            actionWithUpgradeView.hideLimitMessage()
            contentEmailInput.resetInput()
            headerView.resetHeader()
            upgradeView.hide()
        }

        discountBannerAdapter?.hideDiscountBanner()
    }

    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)
        // A purchase hides the upgrade UI. Character limits are recomputed in both cases, so a
        // lost purchase restores the lower limits.
        if (isPurchase) {
            hideUpgradePremiumView()
        }
        setLimitCharacterByConfig(isPurchase)
    }

    private fun showDirectStoreOrRewardAdsFromRegeneration(type: RegenerateAction) {
        // Runs in the fragment's lifecycleScope, so the flow is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
            showDirectStoreOrRewardAdsFromRegeneration(type, fragment = this@FeatureHomeFragmentTest06)
        }
    }

    override fun onPause() {
        viewbinding?.run {
            // Voice UI is stopped before super.onPause.
            featureInput.stopVoiceUi()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Recording is stopped first so no voice result arrives after the contents are saved.
        stopRecordingVoice(reason = "ON_DESTROY_VIEW")
        viewModel.run {
            viewbinding?.run {
                // The inputs are saved into the view model so that setupView can restore them (see
                // BIND INPUT) when the view is recreated.
                userInput = featureInput.content
                receiverEmail = receiverEmailInput.content
                contentEmail = contentEmailInput.content
            }
        }
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Params are loaded in onCreate, so they are applied once per fragment instance and not
        // again when only the view is recreated. The attempt count from args is therefore not
        // reset on return from the back stack.
        loadParams()
    }

    override fun handleGoBack() {
        setBackHandler {
            (activity as? MainActivity)?.backPressed()
        }
    }

    companion object {

        const val DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER = 300L

        const val KEY_BUNDLE_CONTENT_INPUT = "KEY_BUNDLE_CONTENT_INPUT"

        const val KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION =
            "KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION"

        const val KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION =
            "KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION"

        const val KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION =
            "KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION"

        const val KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE =
            "KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE"

        const val KEY_BUNDLE_HIDE_LENGTH_OPTION = "KEY_BUNDLE_HIDE_LENGTH_OPTION"

        const val KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE =
            "KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE"

        const val KEY_BUNDLE_HOME_TO_RESULT = "KEY_BUNDLE_HOME_TO_RESULT"
    }
}
