package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.ActionButtonFrom
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest5Binding
import ai.fenribex.grammargpt.ext.goBack
import ai.fenribex.grammargpt.ext.navigateTo
import ai.fenribex.grammargpt.ext.runDelayed
import ai.fenribex.grammargpt.ext.toSpannable
import ai.fenribex.grammargpt.models.AttemptCount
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
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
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
import unnamed.AppRemoteConfig
import unnamed.DirectStoreNavigator
import unnamed.ErrorTracker
import unnamed.FeatureActionListener
import unnamed.HomeEventLogger
import unnamed.ImeChangeListener
import unnamed.InputEventLogger
import unnamed.InputViewListener
import unnamed.MainHeaderViewListener
import unnamed.MoreFeatureSelectPopup
import unnamed.OnRequestMoreListener
import unnamed.RewardedAdsManager
import unnamed.TabViewListener
import unnamed.TextRecognitionCallback
import unnamed.VoiceEventLogger
import unnamed.VoiceListener
import unnamed.WritingOptionListener
import unnamed.applyOnView
import unnamed.countWords
import unnamed.doOnGlobalLayout
import unnamed.getErrorDescription
import unnamed.getErrorMessage
import unnamed.hide
import unnamed.putValue
import unnamed.show
import unnamed.showMessage

class FeatureHomeFragmentTest05 :
    DailyFreeUsageFragment<FragmentFeatureHomeTest5Binding>(
        FragmentFeatureHomeTest5Binding::class.java
    ) {
    companion object {
        const val KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION =
            "KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION =
            "KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION"
        const val KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE = "KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE"

        const val KEY_BUNDLE_HOME_TO_RESULT = "KEY_BUNDLE_HOME_TO_RESULT"
        const val KEY_BUNDLE_CONTENT_INPUT = "KEY_BUNDLE_CONTENT_INPUT"
        const val KEY_BUNDLE_HIDE_LENGTH_OPTION = "KEY_BUNDLE_HIDE_LENGTH_OPTION"
        const val KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE = "KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE"

        /**
         * Wait, in milliseconds, before focusing an input and opening the keyboard, so the pending
         * layout pass finishes first.
         */
        const val DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER = 300L
    }

    val viewModel: FeatureHomeViewModel by viewModel()
    private var popupWindowMoresFeatureSelect: MoreFeatureSelectPopup? = null
    private var discountBannerAdapter: DiscountBannerAdapter? = null
    private var isInputFullHeight: Boolean = false
    private var writingFeatureSelected: Endpoint = Endpoint.GRAMMAR

    private val args: FeatureHomeFragmentArgs by navArgs()

    /**
     * The 200 ms delay lets new content lay out before scrolling to the bottom.
     */
    private fun fullScrollToBottom() {
        viewbinding?.run {
            nestedScrollView.run {
                postDelayed({
                    fullScroll(View.FOCUS_DOWN)
                }, 200)
            }
        }
    }

    /**
     * Reports false when there is no binding.
     */
    private fun isRecording(): Boolean =
        viewbinding?.featureInput?.isRecording == true

    /**
     * Runs from onCreate, before any view exists. It restores the attempt count from the nav args.
     * A regenerate action may open the direct store or a rewarded ad at once.
     */
    private fun loadParams() {
        args.featureArgs?.let { params ->
            viewModel.updateFromParamArgs(params)
            attemptCount = AttemptCount(params.attemptCount)

            RegenerateAction.getRegenerateAction(params.regenAction)?.let {
                viewModel.validToCallDirectStoreFromRegeneration(
                    isSubscription = isPremiumAccount(),
                    freeUsage = freeUsage,
                ) {
                    showDirectStoreOrRewardAdsFromRegeneration(it)
                }
            }
        }
    }

    private fun markFirstTimeShowDiscountBanner() {
        val cb = fetchPreference()
        cb.putValue(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER, System.currentTimeMillis())
    }

    /**
     * Does nothing for premium accounts, when the remote discount config is disabled, or before
     * the configured number of successful requests. The early returns leave the banner in whatever
     * state it already has. Otherwise the banner shows for a 24-hour window that starts at the
     * stored display time.
     */
    private fun handleDiscountBanner() {
        if (isPremiumAccount()) return

        AppRemoteConfig.getDiscountDirectStoreConfig()?.let {
            if (it.isEnable == false) {
                return
            }
        }
        getUiScreenConfig()?.let {
            it.countToShowDiscountBannerAds?.let { t ->
                if (numberRequestSuccessfulApi() < t) {
                    return
                }
            }
        }

        val displayTime = TimeUnit.DAYS.toMillis(1) // 24 hours

        val isFirstTime = PrepsHelper.isFirstTime()
        val cb = fetchPreference()

        // This path is the only place in this class that writes the display time. The 24-hour
        // window therefore counts from the first time this runs, and the banner shows for the full
        // day.
        if (isFirstTime) {
            markFirstTimeShowDiscountBanner()
            discountBannerAdapter?.showDiscountBanner(displayTime)
            return
        }

        // If reading the flag throws, it stays false and the banner logic goes on as if no
        // discount purchase happened.
        var isPurchasedFromDiscount: Any = false
        try {
            val key = SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT.name
            val preferences: SharedPreferences = cb.a().w()
            val stored: Any? = preferences.getBoolean(key, false)
            val converted: Any? = stored?.o()
            if (converted != null) {
                isPurchasedFromDiscount = converted
            }
        } catch (e: Exception) {
            // keep the default value when the stored one can't be read
        }

        if (isPurchasedFromDiscount as Boolean) {
            discountBannerAdapter?.hideDiscountBanner()
            return
        }

        // If reading the time throws, it stays 0L, which the check below treats as never shown.
        var storedLastTime: Any = 0L
        try {
            val key = SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name
            val preferences: SharedPreferences = cb.a().w()
            val stored: Any? = preferences.getLong(key, 0L)
            val converted: Any? = stored?.o()
            if (converted != null) {
                storedLastTime = converted
            }
        } catch (e: Exception) {
            // keep the default value when the stored one can't be read
        }

        val lastTimeShowDiscountBanner = (storedLastTime as Number).toLong()
        val currentTime = System.currentTimeMillis()

        // A stored time of 0 means no display time was ever written, so the banner is hidden. For
        // example, if it was stored 10 hours ago, 36,000,000 ms have elapsed, so the banner shows
        // with 86,400,000 - 36,000,000 = 50,400,000 ms (14 hours) left. At exactly 24 hours it
        // still shows, with 0 left.
        if (lastTimeShowDiscountBanner != 0L && (currentTime - lastTimeShowDiscountBanner) <= displayTime) {
            val remainTime = displayTime - (currentTime - lastTimeShowDiscountBanner)
            val validRemainTime = if (remainTime > 0) remainTime else 0L
            discountBannerAdapter?.showDiscountBanner(validRemainTime)
        } else {
            discountBannerAdapter?.hideDiscountBanner()
        }
    }

    private fun markOnPurchaseFromDiscount() {
        val cb = fetchPreference()

        cb.putValue(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, true)
    }

    private fun onNavigateToModificationPrompt(feature: Endpoint) {
        val params = Bundle()
        // Only rephrase/email and shorten/expand navigate; any other feature does nothing.
        when (feature) {
            Endpoint.REPHRASE, Endpoint.EMAIL -> {
                params.putString(
                    KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION,
                    viewModel.tone,
                )
                params.putString(
                    KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
                    viewModel.selectedFeature.key
                )
                navigateTo(R.id.home_fragment_to_modification_prompt_fragment, params)
            }

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                params.putString(
                    KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION,
                    viewModel.modifyLevel,
                )
                params.putString(
                    KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION,
                    viewModel.modifyTone,
                )
                params.putString(
                    KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
                    viewModel.selectedFeature.key
                )
                navigateTo(R.id.home_fragment_to_modification_prompt_fragment, params)
            }

            else -> {}
        }
    }

    fun onNavigateToResult(attemptCount: Long) {
        val params = Bundle()
        params.putLong(KEY_BUNDLE_HOME_TO_RESULT, attemptCount)
        when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> navigateTo(
                R.id.home_fragment_to_grammar_check_fragment, params
            )

            Endpoint.REPHRASE -> {
                params.putString(
                    KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION,
                    viewModel.tone,
                )
                navigateTo(
                    R.id.home_fragment_to_rephrase_fragment, params
                )
            }

            Endpoint.EMAIL -> {
                params.putString("KEY_BUNDLE_EMAIL_CONTENT", viewModel.contentEmail)
                params.putString("KEY_BUNDLE_EMAIL_RECEIVER", viewModel.receiverEmail)
                // Email reads the fragment's current success count, not the attemptCount argument,
                // and passes it as an Int.
                params.putInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT", this.attemptCount.success)
                navigateTo(
                    R.id.home_fragment_to_email_fragment,
                    params,
                )
            }

            Endpoint.DICTIONARY -> navigateTo(
                R.id.action_homeFragment_to_dictionaryFragment, params
            )

            Endpoint.SHORTEN, Endpoint.EXPAND -> {
                params.putString(
                    KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION,
                    viewModel.modifyLevel,
                )
                params.putString(
                    KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION,
                    viewModel.modifyTone,
                )
                navigateTo(
                    R.id.home_fragment_to_expand_shorten_fragment, params
                )
            }

            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                params.putString(
                    KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE,
                    viewModel.getRequestingFeature()?.key,
                )
                navigateTo(
                    R.id.action_homeFragment_to_synonymFragment, params
                )
            }

            else -> {}
        }
    }

    private fun onNavigateToWritingModification() {
        viewModel.setUserInput(viewbinding?.featureInput?.getContent())
        val params = Bundle()
        params.putString(
            KEY_BUNDLE_CONTENT_INPUT,
            viewModel.userInput
        )
        params.putString(
            KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
            viewModel.selectedFeature.key
        )
        navigateTo(R.id.home_fragment_to_writing_modification, params)
    }

    private fun onFragmentResult() {
        // Empty results are ignored, so the previous tone or level is kept.
        setFragmentResultListener("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
                ?.let { msg ->
                    if (msg.isNotEmpty()) {
                        viewModel.setTone(msg)
                    }
                }
        }
        setFragmentResultListener("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_BUNDLE_KEY")?.let { msg ->
                if (msg.isNotEmpty()) {
                    viewModel.setModifyLevel(msg)
                }
            }
        }

        setFragmentResultListener("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")?.let { msg ->
                if (msg.isNotEmpty()) {
                    viewModel.setModifyTone(msg)
                }
            }
        }
    }

    private fun onLoading(isLoading: Boolean) {
        viewbinding?.run {
            flLoading.isVisible = isLoading

            featureTabLayout.setLoading(isLoading)

            featureInput.run {
                this.setLocked(isLoading)
                this.clearInputFocus()
            }

            writingFeatureActionView.setLoading(isLoading)

            // The banner holder at position 0 may not exist yet, in which case disabling it is
            // skipped.
            val holder =
                rvDiscountBanner.findViewHolderForAdapterPosition(0) as? DiscountBannerViewHolder
            holder?.disable(isLoading)

            headerView.setLoading(isLoading)
        }
    }

    private fun onTextRecognition(content: String?) {
        // Null or empty recognition results leave the current input untouched.
        if (content.isNullOrEmpty()) {
            return
        }
        viewbinding?.run {
            this.featureInput.setContent(content)
            this.featureInput.moveCursorToEnd()
        }
    }

    private fun updateActionButton(selectedFeature: Endpoint, isLoading: Boolean = false) {
        viewbinding?.run {
            // The branch follows the view model's current feature, not the argument. For
            // shorten/expand and synonym/antonym, a non-null requesting feature takes precedence
            // over the argument.
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.EMAIL, Endpoint.DICTIONARY -> {
                    featureActionView.applyOnView {
                        setup(selectedFeature, isLoading)
                    }
                }

                Endpoint.SHORTEN, Endpoint.EXPAND -> {
                    val requestingFeature = viewModel.getRequestingFeature()
                    this.featureActionView.applyOnView {
                        setup(requestingFeature ?: selectedFeature, isLoading)
                    }
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.getRequestingFeature()

                    featureActionView.applyOnView {
                        setup(requestingFeature ?: selectedFeature, isLoading)
                    }
                }

                else -> {}
            }
        }
    }

    private fun hideUpgradePremiumView() {
        viewbinding?.run {
            upgradeView.hide()
            contentEmailInput.hideUpgradeMessage()
            headerView.hideUpgradeButton()
        }

        discountBannerAdapter?.hideDiscountBanner()
    }

    /**
     * Clearing all inputs also resets the attempt count.
     */
    fun onClearAllInputText() {
        viewbinding?.run {
            contentEmailInput.clearContent()
            receiverEmailInput.clearContent()
            featureInput.clearContent()
        }

        viewModel.clearUserInputContent()
        viewModel.clearEmailContent()
        resetAttemptCount()
    }

    fun onBottomActionInputClick() {
        val conditionConfig = AppRemoteConfig.getExtendButtonActionInputConfig()
        // Offers a rewarded ad only when the config exists, is set to rewards, and an ad is ready.
        // Otherwise the direct store opens.
        if (conditionConfig != null && conditionConfig.isConfigToRewards() && RewardedAdsManager.isRewardedAdAvailable()) {
            showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
        } else {
            openDirectStoreWithLimit(from = DirectStoreFrom.LIMIT,
                viewModel.selectedFeature,
                object : OnRequestMoreListener {
                    override fun onRequestMore() {
                        hideUpgradePremiumView()
                    }
                })
        }
    }

    fun handleError(throwable: Throwable) {
        // Acts only while a request is marked as in flight. requestDone runs first, so a second
        // error for the same request is ignored.
        if (viewModel.isRequested()) {
            viewModel.requestDone()
            ErrorTracker.logError(
                context = context,
                desc = throwable.getErrorDescription(resources),
                feature = viewModel.selectedFeature,
                usageContext = UsageContext.IN_APP,
                screen = PageScreen.get(viewModel.selectedFeature),
                attemptCount = attemptCount.error,
                throwable = throwable,
                isSubscription = isPremiumAccount()
            )

            increaseAttemptCount(false)

            viewbinding?.let {
                it.root.showMessage(
                    throwable.getErrorMessage(resources),
                    anchorView = it.anchorBottomView
                )
            }
            // Only a host-lookup failure triggers the proactive network check. Other errors just
            // show the message.
            if (throwable is UnknownHostException) {
                proactiveNetworkCheck()
            }
        }
    }

    fun handleLoading(isLoading: Boolean) {
        setRequesting(isLoading)
        onLoading(isLoading)
    }

    override fun setupDataObserver() {
        super.setupDataObserver()

        viewbinding?.run {
            viewModel.selectedFeatureLiveData.observe(viewLifecycleOwner) { feature ->
                runDelayed(2000) {
                    HomeEventLogger.logFeatureSelected(feature)
                }
                this.featureInput.updateFeature(feature)
                this.upgradeView.isVisible =
                    feature != Endpoint.EMAIL && isShowLimitedMessage
                this.groupEmailInput.isGone = feature != Endpoint.EMAIL
                this.featureInput.isGone = feature == Endpoint.EMAIL
                setLimitCharacterByConfig(isPremiumAccount())

                // keep the tab in sync with the selected feature
                updateFeatureTabView(feature)

                this.featureInput.run {
                    // Any recording is stopped on every feature change.
                    stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
                    if (feature == Endpoint.DICTIONARY) {
                        setDictionaryMode()
                    } else {
                        setDefaultMode()
                    }
                }

                updateActionButton(feature)
            }

            val completionStateFlow = viewModel.completionStateFlow
            // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
            // restarts with the next view.
            viewLifecycleOwner.lifecycleScope.launch {
                completionStateFlow.collect { resource ->
                    when (resource) {
                        is ResponseResource.Success -> {
                            // A success with empty data is reported as a server error, the same as
                            // a failure.
                            if (!resource.data?.data.isNullOrEmpty()) {
                                // The success count is read before increaseAttemptCount runs, so
                                // the result screen gets the count from before this request.
                                val currentAttemptCount = attemptCount.success

                                increaseAttemptCount()

                                onNavigateToResult(currentAttemptCount.toLong())
                            } else {
                                handleError(Throwable(resources.getString(R.string.server_error)))
                            }
                        }

                        is ResponseResource.Fail -> {
                            handleError(Throwable(resources.getString(R.string.server_error)))
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    fun updateFeatureTabView(feature: Endpoint) {
        viewbinding?.run {
            featureTabLayout?.run {
                when (feature) {
                    // Tab indexes: 0 is writing (grammar and rephrase), 1 is email, and 2 covers
                    // every other feature.
                    Endpoint.GRAMMAR, Endpoint.REPHRASE -> setSelectedItem(0)
                    Endpoint.EMAIL -> setSelectedItem(1)
                    else -> setSelectedItem(2)
                }
            }
        }
    }

    private fun toggleRecording() {
        viewbinding?.featureInput?.run {
            toggleRecording(
                onRequestPermission = {
                    startVoice()
                },
                onStopRecording = {
                    stopVoice(reason = "ON_STOP_VOICE_BY_USER", notifyService = true)
                }
            )
        }
    }

    /**
     * @param reason why the recording stops, passed on to stopVoice
     */
    private fun stopRecordingVoice(reason: String? = null) {
        // stopVoice runs with notifyService false only through the onTimeUp callback. The stop CTA
        // is hidden right away in every case.
        viewbinding?.run {
            featureInput.stopRecording(onTimeUp = {
                stopVoice(reason = reason, notifyService = false)
            })
            showStopVoiceCTA(false)
        }
    }

    fun startVoice(): Boolean {
        viewbinding?.run {
            featureInput.clearInputFocus()
        }

        // Returns whether recording started. When the feature is over its limit, the lambda opens
        // the direct store instead.
        val canRecording = startVoice(
            viewModel.selectedFeature
        ) {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }
        if (canRecording) {
            viewbinding?.run {
                featureInput.run {
                    VoiceEventLogger.logStartVoice(
                        viewModel.selectedFeature,
                        UsageContext.IN_APP
                    )
                    // The voice base text is cleared before recording starts, so results from this
                    // session are not appended to text from an earlier one.
                    viewModel.clearRecordingVoiceContent()
                    setLocked(true)
                    startRecording()
                    updateInputWrapContent()
                    showStopVoiceCTA(true)
                }
            }
        }

        return canRecording
    }

    override fun updateFreeUsage() {
        updateFreeUsageMessage()
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts, as
     * activity-result registration requires. Every RESULT_OK marks a purchase from the discount,
     * whether the store was opened from the upgrade button or the discount banner.
     */
    private val resultDirectStore =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                hideUpgradePremiumView()

                markOnPurchaseFromDiscount()
            }
        }

    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        val purchase = isPurchase ?: isPremiumAccount()

        // Shorten, expand and any feature not listed share the grammar character limit.
        val length = when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> EndpointConfigHelper.characterLimitGrammar(purchase)
            Endpoint.REPHRASE -> EndpointConfigHelper.characterLimitRephrase(purchase)
            Endpoint.EMAIL -> EndpointConfigHelper.characterLimitEmail(purchase)
            Endpoint.DICTIONARY -> EndpointConfigHelper.characterLimitDictionary(purchase)
            Endpoint.SHORTEN, Endpoint.EXPAND -> EndpointConfigHelper.characterLimitGrammar(purchase)
            Endpoint.SYNONYM, Endpoint.ANTONYM -> EndpointConfigHelper.characterLimitSynonym(
                purchase
            )

            else -> EndpointConfigHelper.characterLimitGrammar(purchase)
        }

        viewbinding?.run {
            if (viewModel.selectedFeature != Endpoint.EMAIL) {
                this.featureInput.setLimitedCharacters(length)
            } else {
                // Email applies one limit to both the receiver and content fields.
                listOf(this.receiverEmailInput, this.contentEmailInput).forEach {
                    it.setLimitedCharacters(length)
                }
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Setup is skipped entirely when the fragment has no context.
        val context = context ?: return

        onFragmentResult()

        // select the current feature and set up the action view for it
        viewModel.run {
            onSelectFeature(selectedFeature, true)

            viewbinding?.run {
                featureActionView?.setup(selectedFeature)
            }
        }

        viewbinding?.run {
            setImeChangeListener(object : ImeChangeListener {
                override fun onImeVisibilityChanged(isVisible: Boolean) {
                    if (isVisible) {
                        onHideBottomNavigation()
                        updateInputWrapContent()
                    } else {
                        onShowBottomNavigation()
                    }
                }
            })

            updateBottomCTAFeatureAction(viewModel.selectedFeature)

            popupWindowMoresFeatureSelect = MoreFeatureSelectPopup(context).also {
                featureTabLayout.also { view ->
                    view.setTabViewListener(object : TabViewListener {
                        // A tap while the popup is showing is ignored, so the listeners are not
                        // set again on a popup that is already open.
                        override fun onMore() {
                            // if popup is showing, consume event
                            if (popupWindowMoresFeatureSelect?.isShowing() == true) {
                                return
                            }

                            featureInput.clearInputFocus()
                            popupWindowMoresFeatureSelect?.run {
                                this.show(view)
                                this.setOnSelectFeatureListener {
                                    viewModel.onSelectFeature(it)
                                }
                                // On dismiss the tab is synced back to the selected feature, since
                                // opening the popup may have moved the tab without changing the
                                // feature.
                                this.setOnDismissListener {
                                    updateFeatureTabView(viewModel.selectedFeature)
                                }
                            }
                        }

                        override fun onWriting() {
                            onClearAllInputText()
                            viewModel.onSelectFeature(Endpoint.GRAMMAR)

                            // Focus is restored only if the keyboard was open, and only after the
                            // layout delay, because the feature switch changes which inputs are
                            // visible.
                            if (isImeVisible()) {
                                runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                                    featureInput.run {
                                        setFocusInput()
                                        openIME()
                                    }
                                }
                            }
                        }

                        override fun onEmail() {
                            onClearAllInputText()
                            setLimitCharacterByConfig(isPremiumAccount())
                            // The limit set just above uses the previous feature. The feature
                            // observer sets it again once EMAIL is selected.
                            viewModel.onSelectFeature(Endpoint.EMAIL)

                            if (isImeVisible()) {
                                runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                                    receiverEmailInput.run {
                                        setFocusInput()
                                        openIME()
                                    }
                                }
                            }
                        }
                    })
                }
            }

            rvDiscountBanner.apply {
                discountBannerAdapter = DiscountBannerAdapter().also { adapter ->
                    adapter.setOnClaimClickListener {
                        showDirectStoreDiscount()
                    }
                    adapter.setOnFinishCountDownBannerListener {
                        adapter.hideDiscountBanner()
                    }
                }
                this.adapter = discountBannerAdapter
            }

            handleDiscountBanner()
            //end setup discount banner

            this.featureInput.also { view ->
                updateFreeUsageMessage()
                view.setShowScanAndVoice(false)

                // An input that is empty on setup starts in full-height mode.
                if (view.getInputLength() == 0) {
                    view.setFullHeightMode(true)
                    updateInputFullHeight()
                }

                // The free-usage message is filled now and again after 300 ms.
                runDelayed(300) {
                    updateFreeUsageMessage()
                }

                viewModel.userInput?.also {
                    if (it.isNotEmpty()) {
                        view.setContent(viewModel.userInput ?: "")
                        view.moveCursorToEnd()

                        runDelayed(300) {
                            view.openIME()
                        }

                        fullScrollToBottom()
                    }
                }

                view.setOnAfterTextChange {
                    updateCountableCtaView(it)
                }

                view.setListener(object : InputViewListener {
                    override fun onVoiceClick() {
                        toggleRecording()
                    }

                    override fun onScanClick() {
                        startTextRecognition()
                    }

                    override fun onFocusChange(hasFocus: Boolean) {
                        if (featureInput.isFullHeightMode() && hasFocus) {
                            view.setFullHeightMode(false)
                        }
                    }

                    override fun onInputTap() {
                        InputEventLogger.logInputTap(
                            viewModel.selectedFeature,
                            PageScreen.get(viewModel.selectedFeature)
                        )
                    }

                    // An empty non-email input resets the attempt count and expands the input.
                    // Typing into a full-height input shrinks it back to wrap content.
                    override fun onEmptyStateChanged(isEmpty: Boolean) {
                        if (isEmpty && viewModel.selectedFeature != Endpoint.EMAIL) {
                            resetAttemptCount()
                            updateInputFullHeight()
                        }

                        if (isInputFullHeight && !isEmpty) {
                            updateInputWrapContent()
                        }
                    }

                    override fun onClipboard(clipText: String) {
                        val v = featureInput
                        // Full-height mode is left before the pasted text is set, so the input is
                        // already wrap content when it fills.
                        if (v.isFullHeightMode()) {
                            updateInputWrapContent()
                            v.setFullHeightMode(false)
                        }

                        v.setContent(clipText)
                        v.moveCursorToEnd()
                        v.refreshInputState()

                        runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                            v.openIME()
                        }

                        fullScrollToBottom()

                        InputEventLogger.logPasteClipboard(
                            viewModel.selectedFeature,
                            PageScreen.get(viewModel.selectedFeature)
                        )
                    }

                    override fun onRequestRefresh() {
                        view.refreshInputState()
                    }
                })
            }

            upgradeView.also {
                it.isVisible =
                    isShowLimitedMessage && viewModel.selectedFeature != Endpoint.EMAIL
                it.setOnClickListener {
                    onBottomActionInputClick()
                }
            }

            llStopVoice.setOnClickListener {
                stopRecordingVoice("ON_STOP_VOICE_BY_USER")
            }

            ivClearCharacter.setOnClickListener {
                this.featureInput.clearContent()
            }

            writingFeatureActionView.also {
                // update tone value for paraphrase
                it.updateTone(WritingModificationPrepsHelper.getParaphraseTone(context))
                it.setSelectedFeature(writingFeatureSelected)

                it.setListener(object : WritingOptionListener {
                    override fun onGrammarCheck() {
                        validToRequest {
                            featureInput.clearInputFocus()
                            viewModel.validToCallGrammarAPI(isPremiumAccount()) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }

                    override fun onParaphrase(tone: String, length: String) {
                        validToRequest {
                            featureInput.clearInputFocus()
                            when (viewModel.selectedFeature) {
                                Endpoint.SHORTEN, Endpoint.EXPAND -> {
                                    viewModel.validToCallShortenModifyAPI(
                                        isPremiumAccount(),
                                        viewModel.selectedFeature
                                    ) {
                                        onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                                    }
                                }

                                Endpoint.REPHRASE -> {
                                    viewModel.validToCallParaphraseAPI(isPremiumAccount()) {
                                        onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                                    }
                                }

                                else -> Unit
                            }
                        }
                    }

                    override fun onMoreOptions() {
                        navigateTo(
                            R.id.home_fragment_to_modification_prompt_fragment,
                            bundleOf(
                                KEY_BUNDLE_HIDE_LENGTH_OPTION to true,
                            )
                        )
                    }

                    override fun onFeatureSelected(currentFeature: Endpoint) {
                        writingFeatureSelected = currentFeature
                    }
                })
            }

            featureActionView.also {
                it.setListener(object : FeatureActionListener {
                    override fun onModifyMore() {
                        // Always passes EXPAND, which lands in the shorten/expand branch. The
                        // feature key in the bundle still comes from the selected feature.
                        onNavigateToModificationPrompt(Endpoint.EXPAND)
                    }

                    override fun onEmailCompose() {
                        validToRequest {
                            viewModel.validToCallEmailComposeAPI(isPremiumAccount()) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }

                    override fun onShorten() {
                        validToRequest {
                            viewModel.validToCallShortenModifyAPI(isPremiumAccount(), Endpoint.SHORTEN) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }

                    override fun onAntonym() {
                        validToRequest {
                            viewModel.validToCallAntonymAPI(isPremiumAccount()) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }

                    // The email fields are copied into the view model before leaving, so they
                    // survive the trip to the modification prompt.
                    override fun onEmailMore() {
                        viewModel.setContentEmail(contentEmailInput.getContent())
                        viewModel.setReceiverEmail(receiverEmailInput.getContent())
                        onNavigateToModificationPrompt(Endpoint.EMAIL)
                    }

                    override fun onSynonym() {
                        validToRequest {
                            viewModel.validToCallSynonymAPI(isPremiumAccount()) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }

                    override fun onDictionary() {
                        validToRequest {
                            viewModel.validToCallDictionaryAPI(isPremiumAccount()) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }

                    override fun onExpand() {
                        validToRequest {
                            viewModel.validToCallExpandAPI(isPremiumAccount()) {
                                onNavigateToResult(this@FeatureHomeFragmentTest05.attemptCount.success.toLong())
                            }
                        }
                    }
                })
            }

            contentEmailInput.also {
                it.setupAsEmailContent()
                it.setShowScanAndVoice(false)
                it.hideCounter()
                it.setMultiLineInput()

                // Email field contents are restored only after the layout delay.
                viewModel.also { model ->
                    runDelayed(DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER) {
                        it.setContent(model.contentEmail)
                    }
                }

                it.setListener(object : InputViewListener {
                    override fun onVoiceClick() {
                        startVoice()
                    }

                    override fun onScanClick() {
                        startTextRecognition()
                    }

                    override fun onInputTap() {
                        InputEventLogger.logInputTap(
                            viewModel.selectedFeature,
                            PageScreen.get(viewModel.selectedFeature)
                        )
                    }

                    override fun onClipboard(clipText: String) {
                        contentEmailInput.setContent(clipText)

                        InputEventLogger.logPasteClipboard(
                            viewModel.selectedFeature,
                            PageScreen.get(viewModel.selectedFeature)
                        )
                    }
                })
            }

            receiverEmailInput.also {
                it.setupAsEmailReceiver()
                it.setShowScanAndVoice(false)
                it.hideCounter()
                it.setSingleLineInput()

                runDelayed(300) {
                    it.setContent(viewModel.receiverEmail)
                }

                it.setListener(object : InputViewListener {
                    override fun onVoiceClick() {
                        startVoice()
                    }

                    override fun onScanClick() {
                        startTextRecognition()
                    }

                    override fun onInputTap() {
                        InputEventLogger.logInputTap(
                            viewModel.selectedFeature,
                            PageScreen.get(viewModel.selectedFeature)
                        )
                    }

                    override fun onClipboard(clipText: String) {
                        receiverEmailInput.setContent(clipText)

                        InputEventLogger.logPasteClipboard(
                            viewModel.selectedFeature,
                            PageScreen.get(viewModel.selectedFeature)
                        )
                    }
                })
            }

            headerView.also { view ->
                view.setViewType(MainHeaderViewType.HOME)
                view.setMainHeaderViewListener(object : MainHeaderViewListener {
                    override fun onUpgrade() {
                        val directStoreConfig = DirectStoreArgsBuilder()
                            .setFeature(viewModel.selectedFeature.featureValue)
                            .build()

                        DirectStoreNavigator.openDirectStore(
                            context = context,
                            from = DirectStoreFrom.UPGRADE,
                            launcher = resultDirectStore,
                            args = directStoreConfig,
                            feature = viewModel.selectedFeature.featureValue,
                        )
                    }

                    override fun onSetting() {
                        navigateTo(R.id.home_fragment_to_setting_fragment)
                    }

                    override fun onHistory() {
                        navigateTo(R.id.home_fragment_to_history_fragment)
                        HomeEventLogger.logHistoryOpened()
                    }

                    override fun onKeyboard() {
                        navigateTo(R.id.home_fragment_to_keyboard_fragment)
                    }
                })
            }

            setVoiceListener(object : VoiceListener {
                // Partial results replace only the tail after voiceRecordingContent, and only
                // final results are appended to it. For example, with a base of "Hello ", a
                // partial "wor" shows "Hello wor". A final "world" then makes the base "Hello
                // world".
                override fun onResult(text: String?, isFinal: Boolean) {
                    if (text.isNullOrEmpty()) {
                        return
                    }

                    viewModel.run {
                        featureInput.let {
                            val newContent = voiceRecordingContent + text
                            it.setContent(newContent)
                            it.moveCursorToEnd()
                            setUserInput(newContent)
                        }

                        fullScrollToBottom()

                        if (isFinal) {
                            voiceRecordingContent += text
                        }
                    }
                }

                override fun onStopByService() {
                    stopRecordingVoice("ON_STOP_VOICE_BY_SERVICE")
                }

                override fun onRestart() {
                    startVoice()
                }
            })
        }
        HomeEventLogger.logHomeOpened()
    }

    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)

        // Upgrade prompts are hidden only on purchase, but limits are recomputed either way,
        // because premium changes the character limits.
        if (isPurchase) {
            hideUpgradePremiumView()
        }

        setLimitCharacterByConfig(isPurchase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadParams()
    }

    override fun onPause() {
        viewbinding?.let {
            it.featureInput.clearInputFocus()

            // Resetting the flag without touching the layout params means the next
            // updateInputFullHeight call applies full height again.
            isInputFullHeight = false
        }

        super.onPause()
    }

    override fun onDestroyView() {
        // Recording is stopped first so no voice result arrives after the inputs have been saved.
        stopRecordingVoice("ON_DESTROY_VIEW")

        viewModel.run {
            // Input is copied into the view model before super.onDestroyView, while the binding
            // still holds the views, so it can be restored when the view is recreated.
            viewbinding?.let { b ->
                setUserInput(b.featureInput.getContent())
                setReceiverEmail(b.receiverEmailInput.getContent())
                setContentEmail(b.contentEmailInput.getContent())
            }
        }

        super.onDestroyView()
    }

    private fun updateFreeUsageMessage() {
        viewbinding?.run {
            val from = ActionButtonFrom.INPUT
            upgradeView.text = fillMessage(from).toSpannable()
            contentEmailInput.setUpgradeMessage(fillMessage(from).toSpannable())
        }
    }

    override fun handleGoBack() {
        goBack { (activity as? MainActivity)?.backPressed() }
    }

    private fun openDirectStoreLimitCondition(from: DirectStoreFrom) {
        openDirectStoreWithLimit(from, viewModel.selectedFeature, object : OnRequestMoreListener {
            override fun onRequestMore() {
                hideUpgradePremiumView()
            }
        })
    }

    private fun showDirectStoreDiscount() {
        val ctx = context ?: return

        DirectStoreNavigator.openDirectStore(
            context = ctx,
            from = DirectStoreFrom.DISCOUNT,
            launcher = resultDirectStore,
            feature = viewModel.selectedFeature.featureValue,
            source = DirectStoreType.DISCOUNT.source,
        )
    }

    /**
     * The flag makes repeated calls no-ops. A height of 0 under ConstraintLayout means match
     * constraints, so the input fills the space it is constrained to.
     */
    private fun updateInputFullHeight() {
        if (isInputFullHeight) return
        isInputFullHeight = true

        viewbinding?.run {
            val layoutParams = this.featureInput.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.height = 0
            this.featureInput.layoutParams = layoutParams
            // The container is laid out again after the next global layout so the new height takes
            // effect.
            this.clContainer.doOnGlobalLayout { clContainer.requestLayout() }
        }
    }

    /**
     * Reverses updateInputFullHeight and is a no-op unless full height is currently applied.
     */
    private fun updateInputWrapContent() {
        if (!isInputFullHeight) return
        isInputFullHeight = false

        viewbinding?.run {
            val layoutParams = this.featureInput.layoutParams
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            this.featureInput.layoutParams = layoutParams
            this.clContainer.doOnGlobalLayout { nestedScrollView.requestLayout() }
        }
    }

    fun startTextRecognition() {
        navigateToTextRecognition(
            callback = object : TextRecognitionCallback {
                override fun onTextRecognized(data: String?) {
                    onTextRecognition(data)
                }
            },
            scanByLimitedFeature = {
                openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
            },
            feature = viewModel.selectedFeature,
        )
    }

    private fun updateCountableCtaView(it: Editable?) {
        val numberOfInputWords = it?.run {
            countWords(this)
        } ?: 0
        viewbinding?.run {
            // Shows input words against the input's limit, for example "12/500". The counter is
            // hidden when the input is empty or the feature is email.
            tvLimitedCharacter.text = String.format("%d/%d", numberOfInputWords, this.featureInput.getLimitedCharacter())
            flCountCharContainer.isGone = (it?.length ?: 0) <= 0 || viewModel.selectedFeature == Endpoint.EMAIL
        }
    }

    /**
     * Grammar and rephrase use the writing action view. Every other feature uses the generic
     * action view.
     */
    private fun updateBottomCTAFeatureAction(feature: Endpoint) {
        val ctx = context ?: return
        viewbinding?.run {
            when (feature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE -> {
                    val tone =
                        WritingModificationPrepsHelper.getParaphraseTone(ctx)
                    this.writingFeatureActionView.show()
                    this.writingFeatureActionView.updateTone(tone)
                    this.featureActionView.hide()
                }

                else -> {
                    this.writingFeatureActionView.hide()
                    this.featureActionView.show()
                }
            }
        }
    }

    private fun showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction) {
        // Uses the fragment's lifecycleScope, not the view's, because this can be called from
        // onCreate before a view lifecycle exists.
        lifecycleScope.launch {
            if (RewardedAdsManager.isRewardedAdAvailable()) {
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
            } else {
                openDirectStoreWithLimit(
                    DirectStoreFrom.LIMIT,
                    viewModel.selectedFeature,
                    object : OnRequestMoreListener {
                        override fun onRequestMore() {
                            hideUpgradePremiumView()
                        }
                    },
                )
            }
        }
    }

    private fun showStopVoiceCTA(isShow: Boolean) {
        viewbinding?.run {
            this.run {
                // While recording, both action views and the upgrade view are hidden and only the
                // stop button shows. On stop, the action view for the current feature returns, and
                // the upgrade view follows the limit-message rule.
                if (isShow) {
                    featureActionView.hide()
                    writingFeatureActionView.hide()
                    llStopVoice.show()
                    upgradeView.hide()
                } else {
                    updateBottomCTAFeatureAction(viewModel.selectedFeature)
                    llStopVoice.hide()
                    upgradeView.isVisible =
                        isShowLimitedMessage && viewModel.selectedFeature != Endpoint.EMAIL
                }
            }
        }
    }

    /**
     * With no free usage left on a non-premium account, the request is not run directly. A
     * rewarded ad shows if one is available; this path never runs the request. Otherwise the
     * direct store opens, and the request runs only through its requestMore callback. With usage
     * left, any recording is stopped before the request runs.
     */
    private fun validToRequest(request: () -> Unit) {
        if (freeUsage <= 0 && !isPremiumAccount()) {
            if (RewardedAdsManager.isRewardedAdAvailable()) {
                // show ads
                showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
            } else {
                // show direct store
                openDirectStoreWithLimit(from = DirectStoreFrom.LIMIT,
                    viewModel.selectedFeature,
                    requestMore = { request() })
            }
        } else {
            if (isRecording()) {
                stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
            }

            request.invoke()
        }
    }

}
