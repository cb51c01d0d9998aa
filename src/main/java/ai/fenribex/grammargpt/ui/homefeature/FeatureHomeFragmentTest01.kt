package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.ActionButtonFrom
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeTest1Binding
import ai.fenribex.grammargpt.ext.doIfAdded
import ai.fenribex.grammargpt.ext.navigateSafe
import ai.fenribex.grammargpt.ext.runDelayed
import ai.fenribex.grammargpt.ext.toSpannableString
import ai.fenribex.grammargpt.models.AttemptCount
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.EndpointExtConfigHelper
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.direct_store.DirectStoreBundleBuilder
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter
import ai.fenribex.grammargpt.ui.homefeature.viewholders.DiscountBannerViewHolder
import ai.fenribex.grammargpt.ui.promotionpopup.ParaphrasePromotionDialog
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import ai.fenribex.grammargpt.utils.PrepsHelper
import ai.fenribex.grammargpt.utils.UsageContext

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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.defaultSharedPreferences

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.DirectStoreLauncher
import unnamed.ErrorTracking
import unnamed.FeatureActionListener
import unnamed.FeatureInputListener
import unnamed.ImeChangeListener
import unnamed.InputTracking
import unnamed.MoresFeaturePopupWindow
import unnamed.RemoteConfigManager
import unnamed.RewardAdsManager
import unnamed.TextRecognitionListener
import unnamed.Tipsmaker
import unnamed.VoiceListener
import unnamed.VoiceTracking
import unnamed.applyConstraintSet
import unnamed.getErrorMessageToDisplay
import unnamed.gone
import unnamed.message
import unnamed.onSafeClick
import unnamed.savePreference
import unnamed.showSnackBar
import unnamed.updateView
import unnamed.visible
import unnamed.wordCount

class FeatureHomeFragmentTest01 :
    DailyFreeUsageFragment<FragmentFeatureHomeTest1Binding>(FragmentFeatureHomeTest1Binding::class.java) {

    private var isInputFullHeight = false

    private val viewModel: FeatureHomeViewModel by viewModel()
    private val args: FeatureHomeFragmentArgs by navArgs()
    private var discountBannerAdapter: DiscountBannerAdapter? = null
    private var popupWindowMoresFeatureSelect: MoresFeaturePopupWindow? = null

    /**
     * This is registered as a property initializer so it exists before the fragment is created, as
     * the Activity Result API requires. Both the upgrade header button and the discount banner
     * report back through it.
     */
    private val resultDirectStore =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onDirectStoreResult(result)
        }

    /**
     * This is assigned only when the promotion popup is shown. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paraphrasePromotionDialog: ParaphrasePromotionDialog

    private fun handleLoading(isLoading: Boolean) {
        setRequesting(isLoading)
        onLoading(isLoading)
    }

    private fun handleError(error: Throwable) {
        // Acts only while a request is pending. requestDone runs before tracking, and the tracked
        // error count is the value from before increaseAttemptCount(false) records this failure.
        if (viewModel.isRequested()) {
            viewModel.requestDone()
            ErrorTracking.trackRequestError(
                context,
                error.message(resources),
                viewModel.selectedFeature,
                UsageContext.IN_APP,
                PageScreen.toPageScreen(viewModel.selectedFeature),
                attemptCount.error,
                error,
                isPremiumAccount()
            )
            increaseAttemptCount(false)
            viewbinding?.let {
                it.root.showSnackBar(
                    error.getErrorMessageToDisplay(resources),
                    anchorView = it.anchorBottomView
                )
            }
            // A failed host lookup also triggers a network check on top of the snackbar.
            if (error is UnknownHostException) {
                proactiveNetworkCheck()
            }
        }
    }

    private fun onBottomActionInputClick() {
        // Rewarded ads are offered only if the remote config routes this button to rewards and an
        // ad is available. Otherwise the limit store opens, and its callback hides the upgrade
        // view.
        if (RemoteConfigManager.getExtendButtonActionInputConfig()?.isConfigToRewards() == true &&
            RewardAdsManager.canShowRewardedAds()
        ) {
            showDirectStoreRewardedAds()
        } else {
            openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature) {
                hideUpgradePremiumView()
            }
        }
    }

    private fun fullScrollToBottom() {
        viewbinding?.let {
            it.nestedScrollView.postDelayed({
                it.nestedScrollView.fullScroll(View.FOCUS_DOWN)
            }, 200)
        }
    }

    private fun updateFeatureTabView(feature: Endpoint) {
        viewbinding?.let { binding ->
            when (feature) {
                Endpoint.GRAMMAR -> {
                    selectFeature(
                        feature = feature,
                        view = binding.featureGrammar,
                        updateLayoutByEndpoint = true
                    )
                }

                Endpoint.REPHRASE -> {
                    selectFeature(
                        feature = feature,
                        view = binding.featureParaphrase,
                        updateLayoutByEndpoint = true
                    )
                }

                // These four endpoints all map to the Mores tab. SHORTEN, ANTONYM and others fall
                // through and leave the tabs untouched.
                Endpoint.EXPAND, Endpoint.EMAIL, Endpoint.DICTIONARY, Endpoint.SYNONYM -> {
                    selectFeature(
                        feature = feature,
                        view = binding.featureMores,
                        updateLayoutByEndpoint = true
                    )
                }

                else -> {}
            }
        }
    }

    private fun onDirectStoreResult(result: ActivityResult) {
        when (result.resultCode) {
            // Only RESULT_OK counts. It hides every upgrade surface and records the purchase as
            // coming from the discount, whichever store was opened.
            Activity.RESULT_OK -> {
                hideUpgradePremiumView()
                markOnPurchaseFromDiscount()
            }
        }
    }

    /**
     * Params are loaded here, before setupView, so the view model already holds the passed feature
     * and input when the views are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadParams()
        showParaphrasePromotionPopup()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Nothing is set up without a context. The feature is reselected with the extra true flag
        // so the view reflects the restored selection.
        val context = context ?: return
        onFragmentResult()
        viewModel.onSelectFeature(viewModel.selectedFeature, true)
        viewbinding?.featureActionView?.updateEndpoint(viewModel.selectedFeature)
        viewbinding?.let { binding ->

            binding.headerView.backgroundViewColor(R.color.color_daynight_white)

            setImeChangeListener(object : ImeChangeListener {
                override fun onImeChanged(isVisible: Boolean) {
                    if (isVisible) {
                        onHideBottomNavigation()
                        updateInputWrapContent()
                    } else {
                        onShowBottomNavigation()
                    }
                }
            })
            popupWindowMoresFeatureSelect = MoresFeaturePopupWindow(context)
            binding.featureGrammar.apply {
                setDefaultIcon()
                setOnClickListener {
                    onClearAllInputText()
                    viewModel.onSelectFeature(Endpoint.GRAMMAR)
                }
            }
            binding.featureParaphrase.apply {
                if (EndpointExtConfigHelper.isIconPromotedItem(Endpoint.REPHRASE)) {
                    setIsFeaturePromoted { }
                } else {
                    setDefaultIcon()
                }
                setOnClickListener {
                    onClearAllInputText()
                    viewModel.onSelectFeature(Endpoint.REPHRASE)
                }
            }
            binding.featureMores.apply {
                // Clicks are ignored while the popup is open. The Mores tab is highlighted with
                // updateLayoutByEndpoint = false, so the input layout and limits stay on the
                // current feature until an entry is picked.
                setOnClickListener { view ->
                    // ignore the click while the popup is still open
                    if (popupWindowMoresFeatureSelect?.isShowing() == true) {
                        return@setOnClickListener
                    }
                    binding.featureInput.hideKeyboard()
                    // This is the ViewFeature item itself (this), not the clicked view passed to
                    // the listener.
                    selectFeature(Endpoint.EXPAND, this, false)
                    popupWindowMoresFeatureSelect?.let { popupWindow ->
                        popupWindow.show(view)
                        popupWindow.setOnFeatureSelected { endpoint ->
                            onClearAllInputText()
                            viewModel.onSelectFeature(endpoint)
                            popupWindow.dismiss()
                        }
                        // Dismissing without a pick restores the tab highlight to the feature that
                        // is actually selected in the view model.
                        popupWindow.setOnDismiss {
                            updateFeatureTabView(viewModel.selectedFeature)
                        }
                    }
                }
            }

            binding.rvDiscountBanner.apply {
                discountBannerAdapter = DiscountBannerAdapter().apply {
                    setOnClaimClickListener {
                        showDirectStoreDiscount()
                    }
                    setOnFinishCountDownBannerListener {
                        hideDiscountBanner()
                    }
                }
                adapter = discountBannerAdapter
            }
            handleDiscountBanner()

            val editTextInputManager = binding.featureInput
            updateFreeUsageMessage()

            // An empty input starts at full height. A restored input keeps wrap content until it
            // gains focus.
            if (editTextInputManager.getInputLength() == 0) {
                updateInputFullHeight()
            }

            val uiScreenConfig = getUiScreenConfig()
            // Under the centered-hint config, scan and voice are hidden, and the hint is centered
            // only when the input is empty.
            if (uiScreenConfig?.isHintPlaceCenter() == true) {
                editTextInputManager.setShowScanAndVoice(false)
                if (editTextInputManager.getInputLength() == 0) {
                    editTextInputManager.setCenterHint(true)
                }
            }

            runDelayed(300) {
                // Just trigger UI
                updateFreeUsageMessage()
            }

            // Content saved in onDestroyView is restored after 300 ms, with the cursor at the end.
            val content = viewModel.userInput
            if (!content.isNullOrEmpty()) {
                runDelayed(300) {
                    editTextInputManager.setContent(content.toString())
                    editTextInputManager.moveCursorToEnd()
                }
            }

            editTextInputManager.setOnAfterTextChange {
                updateCountableCtaView(it)
            }
            editTextInputManager.setListener(object : FeatureInputListener {
                override fun onVoiceClick() {
                    toggleRecording()
                }

                override fun onScanClick() {
                    startTextRecognition()
                }

                // The centered hint is dropped on the first content, and the input shrinks to wrap
                // content once it holds text.
                override fun onContentChanged(hasContent: Boolean) {
                    if (getUiScreenConfig()?.isHintPlaceCenter() == true
                        && binding.featureInput.isCenterHint()
                        && hasContent
                    ) {
                        editTextInputManager.setCenterHint(false)
                    }
                    if (hasContent && editTextInputManager.getInputLength() > 0) {
                        updateInputWrapContent()
                    }
                }

                override fun onPasteClick() {
                    InputTracking.trackPasteClick(
                        viewModel.selectedFeature,
                        PageScreen.toPageScreen(viewModel.selectedFeature)
                    )
                }

                // Gaining focus resets the attempt count and expands the input, except for EMAIL.
                // Losing focus collapses it again.
                override fun onFocusChanged(isFocus: Boolean) {
                    if (isFocus && viewModel.selectedFeature != Endpoint.EMAIL) {
                        resetAttemptCount()
                        updateInputFullHeight()
                    }
                    if (isInputFullHeight && !isFocus) {
                        updateInputWrapContent()
                    }
                }

                override fun onPasteResult(result: String) {
                    binding.featureInput.apply {
                        setContent(result)
                        moveCursorToEnd()
                        showKeyboard()
                    }
                    fullScrollToBottom()
                    InputTracking.trackPasteSuccess(
                        viewModel.selectedFeature,
                        PageScreen.toPageScreen(viewModel.selectedFeature)
                    )
                    val uiScreenConfig = getUiScreenConfig()
                    // A paste into a centered-hint input leaves hint mode and shrinks the input.
                    if (uiScreenConfig?.isHintPlaceCenter() == true && binding.featureInput.isCenterHint()) {
                        updateInputWrapContent()
                        binding.featureInput.setCenterHint(false)
                    }
                }

                override fun onRequestKeyboard() {
                    binding.featureInput.showKeyboard()
                }

            })
            binding.upgradeView.apply {
                visibility =
                    if (isShowLimitedMessage()
                        && viewModel.selectedFeature != Endpoint.EMAIL
                    ) View.VISIBLE else View.GONE
                setOnClickListener {
                    onBottomActionInputClick()
                }
            }
            binding.llStopVoice.setOnClickListener {
                stopRecordingVoice(
                    reason = "ON_STOP_VOICE_BY_USER"
                )
            }

            binding.ivClearCharacter.setOnClickListener {
                binding.featureInput.clearContent()
            }
            binding.tvChangeParaphraseMode.setOnClickListener {
                onNavigateToParaphraseChangeMode()
            }

            binding.featureActionView.setListener(object : FeatureActionListener {
                override fun onGrammarCheck() {
                    validToRequest {
                        viewModel.getGrammarChecking(binding.featureInput.getContent())
                    }
                }

                override fun onModifyOptionClick() {
                    onNavigateToModificationPrompt(Endpoint.EXPAND)
                }

                override fun onEmailCompose() {
                    validToRequest {
                        viewModel.generateEmail(
                            binding.receiverEmailInput.getContent(),
                            binding.contentEmailInput.getContent()
                        )
                    }
                }

                override fun onShorten() {
                    validToRequest {
                        viewModel.shortenText(binding.featureInput.getContent())
                    }
                }

                override fun onParaphrase() {
                    validToRequest {
                        viewModel.paraphraseText(binding.featureInput.getContent(), context)
                    }
                }

                override fun onAntonym() {
                    validToRequest {
                        viewModel.getAntonymsWord(binding.featureInput.getContent())
                    }
                }

                // The email fields are saved into the view model before navigating, since the
                // modification screen replaces this view.
                override fun onEmailOptionClick() {
                    viewModel.setContentEmail(binding.contentEmailInput.content)
                    viewModel.setReceiverEmail(binding.receiverEmailInput.content)
                    onNavigateToModificationPrompt(Endpoint.EMAIL)
                }

                override fun onSynonym() {
                    validToRequest {
                        viewModel.getSynonymsWord(binding.featureInput.getContent())
                    }
                }

                override fun onDictionary() {
                    validToRequest {
                        viewModel.getDictionary(binding.featureInput.getContent())
                    }
                }

                override fun onExpand() {
                    validToRequest {
                        viewModel.expandText(binding.featureInput.getContent())
                    }
                }

            })

            with(binding.contentEmailInput) {
                setMultiLineInput()
                setShowSpeaker(false)
                hideScanButton()
                setContentEmailHint()

                this@FeatureHomeFragmentTest01.runDelayed(300) {
                    setContent(viewModel.contentEmail.orEmpty())
                }
                setListener(ContentEmailInputListener(this, this@FeatureHomeFragmentTest01))
            }

            with(binding.receiverEmailInput) {
                setSingleLineInput()
                setShowSpeaker(false)
                hideScanButton()
                setReceiverEmailHint()
                this@FeatureHomeFragmentTest01.runDelayed(300) {
                    setContent(viewModel.receiverEmail.orEmpty())
                }
                setListener(ReceiverEmailInputListener(this, this@FeatureHomeFragmentTest01))
            }


            binding.headerView.binding.apply {
                icRight.onSafeClick {
                    val bundle = DirectStoreBundleBuilder()
                        .setSource(DirectStoreFrom.HOME.source)
                        .build()
                    DirectStoreLauncher.openDirectStore(
                        context,
                        DirectStoreFrom.UPGRADE,
                        resultDirectStore,
                        bundle
                    )
                }
                icHistory.setOnClickListener {
                    navigateSafe(R.id.home_fragment_to_history_fragment)
                    Tipsmaker.onHistoryClick()
                }
            }

            setVoiceListener(object : VoiceListener {
                override fun onSpeechResult(partialSpeech: String?, isSpeak: Boolean) {
                    // Empty or null partial results are dropped so the input is not rewritten with
                    // the same text.
                    if (partialSpeech.isNullOrEmpty()) return
                    // The text shown is the stored recording content followed by the latest
                    // partial. With "Hello " stored and "wor" received, the input shows "Hello
                    // wor". The stored content grows only when isSpeak is true.
                    val speechContent = viewModel.voiceRecordingContent + partialSpeech
                    binding.featureInput.apply {
                        setContent(speechContent)
                        moveCursorToEnd()
                    }
                    viewModel.setUserInput(speechContent)
                    fullScrollToBottom()
                    if (isSpeak) {
                        viewModel.setVoiceRecordingContent(viewModel.voiceRecordingContent + partialSpeech)
                    }
                }

                override fun onStoppedByService() {
                    stopRecordingVoice("ON_STOP_VOICE_BY_SERVICE")
                }

                override fun onRestart() {
                    startVoice()
                }

            })
        }

        updateParaphraseMode()

        Tipsmaker.onHomeShown()
    }

    private fun updateParaphraseMode() {
        val paraphraseModeHelper = ParaphraseModeHelper
        val modes = resources.getStringArray(R.array.paraphrase_select_mode)
        // The first entry of paraphrase_select_mode is the default passed to getSelectedMode. Both
        // string arrays must be non-empty or indexing throws.
        val currentMode = modes[0].let { modeName ->
            paraphraseModeHelper.getSelectedMode(
                modeName
            )
        }
        val defaultTones = resources.getStringArray(R.array.paraphrase_standard_tone)
        val defaultTone = defaultTones[0]
        val toneMap = paraphraseModeHelper.getToneMap(currentMode, defaultTone)
        // With no tone map, or no entry for the current mode, the first standard tone is used. An
        // empty saved tone also falls back to it.
        val savedTone = if (toneMap != null) toneMap[currentMode] ?: defaultTone else null
        val currentTone = if (savedTone.isNullOrEmpty()) defaultTone else savedTone
        viewModel.setParaphraseMode(currentMode)
        viewModel.setParaphraseTone(currentTone)
        viewbinding?.let { binding ->
            binding.tvParaphraseMode.text = currentMode
            binding.tvParaphraseToneMood.text = currentTone
        }
    }

    private fun toggleRecording() {
        viewbinding?.featureInput?.let { featureInput ->
            featureInput.toggleVoice(
                {
                    startVoice()
                },
                {
                    stopVoice("ON_STOP_VOICE_BY_USER", true)
                }
            )
        }
    }

    fun startVoice(): Boolean {
        viewbinding?.featureInput?.hideKeyboard()
        val active = startVoice(viewModel.selectedFeature) {
            openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }
        // The input is locked and the stored recording content is cleared only when startVoice
        // reports that recording actually began. A blocked start opens the feature-limit store
        // instead.
        if (active) {
            viewbinding?.featureInput?.let { featureInput ->
                VoiceTracking.trackStartVoice(viewModel.selectedFeature, UsageContext.IN_APP)
                viewModel.clearRecordingVoiceContent()
                featureInput.setDisableInput(true)
                featureInput.showVoiceRecording()
                updateInputWrapContent()
                showStopVoiceCta(true)
            }
        }
        return active
    }

    private fun stopRecordingVoice(reason: String? = null) {
        viewbinding?.featureInput?.let { featureInput ->
            featureInput.stopVoiceRecording {
                stopVoice(reason, false)
            }
            showStopVoiceCta(false)
        }
    }

    private fun isRecording(): Boolean {
        return viewbinding?.featureInput?.isVoiceRecording() == true
    }

    fun startTextRecognition() {
        navigateToTextRecognition(
            object : TextRecognitionListener {
                override fun onTextRecognized(text: String?) {
                    onTextRecognition(text)
                }
            },
            {
                openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
            },
            viewModel.selectedFeature
        )
    }

    private fun onTextRecognition(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        viewbinding?.featureInput?.let { input ->
            input.apply {
                setContent(text)
                moveCursorToEnd()
            }
        }
    }

    /**
     * Without featureArgs nothing is restored. When they are present, the attempt count restarts
     * from the passed success count, and the store or ad may open for a pending regeneration.
     */
    private fun loadParams() {
        val featureArgs = args.featureArgs
        if (featureArgs != null) {
            viewModel.updateFromParamArgs(featureArgs)
            attemptCount = AttemptCount(featureArgs.successCount)
            RegenerateAction.getRegenerateAction(featureArgs.regenerateStatus)?.let { regenerateStatus ->
                viewModel.validToCallDirectStoreFromRegeneration(
                    isPremiumAccount(),
                    freeUsage
                ) {
                    showDirectStoreOrRewardAdsFromRegeneration(regenerateStatus)
                }
            }
        }
    }

    private fun showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction) {
        lifecycleScope.launch {
            if (RewardAdsManager.canShowRewardedAds()) {
                showDirectStoreRewardedAds()
            } else {
                openDirectStoreLimitCondition(DirectStoreFrom.LIMIT)
            }
        }
    }

    private fun showParaphrasePromotionPopup() {
        // Three gates must all pass: REPHRASE is promoted, enough successful requests have been
        // made, and PrepsHelper still allows the popup.
        if (!EndpointExtConfigHelper.isPromotedItem(Endpoint.REPHRASE)) {
            return
        }
        if (numberRequestSuccessfulApi() <
            RemoteConfigManager.getParaphrasePromoteConfig().timesShowParaphrasePromote
        ) {
            return
        }
        if (!PrepsHelper.canShowParaphrasePromotion()) {
            return
        }
        // Posted one second later, doIfAdded skips the dialog if the fragment has been detached by
        // then.
        Handler(Looper.getMainLooper()).postDelayed({
            doIfAdded {
                paraphrasePromotionDialog = ParaphrasePromotionDialog()
                paraphrasePromotionDialog.show(childFragmentManager, null)
            }
        }, 1000)
    }

    private fun onFragmentResult() {
        // Null or empty results are ignored, so a cancelled modification screen leaves the current
        // tone or level unchanged.
        setFragmentResultListener(
            "MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_REQUEST_KEY"
        ) { _, bundle ->
            val tone =
                bundle.getString("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (tone.isNullOrEmpty()) {
                return@setFragmentResultListener
            }
            viewModel.setTone(tone)

        }
        setFragmentResultListener(
            "MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_REQUEST_KEY"
        ) { _, bundle ->
            val level =
                bundle.getString("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (level.isNullOrEmpty()) {
                return@setFragmentResultListener
            }
            viewModel.setModifyLevel(level)

        }
        setFragmentResultListener(
            "MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_REQUEST_KEY"
        ) { _, bundle ->
            val tone =
                bundle.getString("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (tone.isNullOrEmpty()) {
                return@setFragmentResultListener
            }
            viewModel.setModifyTone(tone)

        }
    }

    override fun setupDataObserver() {
        super.setupDataObserver()
        viewbinding?.let { viewbind ->
            with(viewModel) {
                // Every feature change stops voice recording, switches DICTIONARY to single-line
                // input and rebuilds the action button. The last selected feature is saved to
                // preferences after 2 s.
                selectedFeatureLiveData.observe(viewLifecycleOwner) { endpoint ->
                    runDelayed(2000) {
                        PrepsHelper.setLastSelectedFeature(endpoint)
                    }

                    with(viewbind.featureInput) {
                        setEndpoint(endpoint)
                        viewbind.clParaphraseOption.visibility =
                            if (endpoint == Endpoint.REPHRASE) View.VISIBLE else View.GONE
                        // This is the same visibility rule as in setupView and showStopVoiceCta:
                        // shown only when the limit message applies and the feature is not EMAIL.
                        // Keep the three in sync.
                        viewbind.upgradeView.visibility =
                            if (endpoint == Endpoint.EMAIL || !isShowLimitedMessage()) View.GONE else View.VISIBLE
                        updateFeatureTabView(endpoint)
                        stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
                        if (endpoint == Endpoint.DICTIONARY) {
                            setSingleLineMode()
                        } else {
                            setMultiLineMode()
                        }
                        updateActionButton(endpoint)
                    }
                }

                // Collected in the view lifecycle scope, so collection stops with the view, and
                // each new view starts a fresh collector.
                viewLifecycleOwner.lifecycleScope.launch {
                    completionStateFlow.collect { resource ->
                        when (resource) {
                            is ResponseResource.Loading -> handleLoading(true)
                            is ResponseResource.Success -> {
                                handleLoading(false)
                                // The request is marked done before navigating, so handleError's
                                // isRequested check no longer treats it as pending.
                                requestDone()
                                onNavigateToResult(resource.data.id)
                            }
                            is ResponseResource.Error -> {
                                handleLoading(false)
                                handleError(resource.throwable)
                            }
                            else -> {}
                        }
                    }
                }

            }

        }


    }

    private fun onNavigateToParaphraseChangeMode() {
        navigateSafe(R.id.home_fragment_to_paraphrase_select_mode_fragment)
    }

    private fun onNavigateToModificationPrompt(endpoint: Endpoint) {
        val args = Bundle()
        // The endpoint argument only picks which extras are sent. The feature key is always
        // viewModel.selectedFeature, so onModifyOptionClick passing EXPAND also covers SHORTEN.
        when (endpoint) {
            Endpoint.REPHRASE, Endpoint.EMAIL -> {
                args.putString(
                    KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION,
                    viewModel.tone
                )
                args.putString(
                    KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
                    viewModel.selectedFeature.key
                )
                navigateSafe(
                    R.id.home_fragment_to_modification_prompt_fragment,
                    args
                )
            }
            Endpoint.EXPAND, Endpoint.SHORTEN -> {
                args.putString(
                    KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION,
                    viewModel.modifyLevel
                )
                args.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                args.putString(
                    KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE,
                    viewModel.selectedFeature.key
                )
                navigateSafe(
                    R.id.home_fragment_to_modification_prompt_fragment,
                    args
                )

            }
            else -> {
                // Do nothing.
            }
        }

    }

    override fun updateFreeUsage() {
        updateFreeUsageMessage()
    }

    private fun openDirectStoreLimitCondition(from: DirectStoreFrom) {
        openDirectStoreWithLimit(from, viewModel.selectedFeature) {
            hideUpgradePremiumView()
        }
    }

    private fun showDirectStoreDiscount() {
        val context = context ?: return
        DirectStoreLauncher.openDirectStore(
            context,
            DirectStoreFrom.DISCOUNT,
            resultDirectStore,
            source = DirectStoreType.DISCOUNT.source
        )
    }

    private fun hideUpgradePremiumView() {
        viewbinding?.let { binding ->
            binding.upgradeView.gone()
            binding.contentEmailInput.hideUpgradeMessage()
            binding.headerView.hideUpgradeIcon()
        }
        // Hiding the upgrade surfaces also hides the discount banner.
        if (discountBannerAdapter != null) {
            discountBannerAdapter?.hideDiscountBanner()
        }
    }

    private fun onLoading(isLoading: Boolean) {
        viewbinding?.let { binding ->
            binding.flLoading.isVisible = isLoading
            with(binding) {
                // The tabs are locked during a request, so the feature cannot change while a
                // result is pending.
                for (view in listOf(featureGrammar, featureParaphrase, featureMores)) {
                    view.isEnabled = !isLoading
                    view.isClickable = !isLoading
                }
                featureInput.let { editTextInputManager ->
                    editTextInputManager.setDisableInput(isLoading)
                    editTextInputManager.hideKeyboard()
                }
                // The banner view holder exists only while position 0 is bound. When it is not,
                // the banner is simply not disabled.
                val holder = rvDiscountBanner.findViewHolderForAdapterPosition(0)
                val discountBannerViewHolder = holder as? DiscountBannerViewHolder
                discountBannerViewHolder?.disable(isLoading)
                headerView.disableHeaderView(isLoading)
            }
        }


    }

    private fun onClearAllInputText() {
        viewbinding?.let { binding ->
            binding.contentEmailInput.clearInput()
            binding.receiverEmailInput.clearInput()
            binding.featureInput.clearContent()
        }
        viewModel.clearUserInputContent()
        viewModel.clearEmailContent()
        // Switching features discards all typed text and restarts the attempt count.
        resetAttemptCount()
    }

    private fun showStopVoiceCta(isShow: Boolean) {
        viewbinding?.let { binding ->
            if (isShow) {
                binding.featureActionView.gone()
                binding.llStopVoice.visible()
                binding.upgradeView.gone()
            } else {
                binding.featureActionView.visible()
                binding.llStopVoice.gone()
                // When the stop button goes away, the upgrade view follows the shared visibility
                // rule rather than being forced visible.
                binding.upgradeView.visibility =
                    if (isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL) View.VISIBLE else View.GONE
            }
        }
    }

    private fun updateFreeUsageMessage() {
        viewbinding?.let { binding ->
            binding.upgradeView.text =
                fillMessage(ActionButtonFrom.INPUT).toSpannableString()
            binding.contentEmailInput.setUpgradeMessage(
                fillMessage(ActionButtonFrom.INPUT).toSpannableString()
            )

        }
    }

    private fun updateCountableCtaView(editable: Editable?) {
        val length = editable?.length ?: 0
        // The counter shows the word count against getLimitedCharacter(). "Hello world" gives "2/"
        // followed by that limit, and the counter is hidden while the input is empty.
        val limit = editable?.wordCount ?: 0
        viewbinding?.let {
            it.tvLimitedCharacter.text = String.format(
                "%d/%d",
                limit,
                it.featureInput.getLimitedCharacter()
            )
            it.flCountCharContainer.isVisible = length > 0
        }
    }

    /**
     * The inputs are saved to the view model before super.onDestroyView, while the binding is
     * still available. setupView restores them from there.
     */
    override fun onDestroyView() {
        stopRecordingVoice("ON_DESTROY_VIEW")
        with(viewModel) {
            viewbinding?.let {
                setUserInput(it.featureInput.getContent())
                setReceiverEmail(it.receiverEmailInput.content)
                setContentEmail(it.contentEmailInput.content)
            }

        }
        super.onDestroyView()
    }

    override fun onPause() {
        viewbinding?.let {
            it.featureInput.hideKeyboard()
            // Only the flag is reset here; the layout is left as it is. So after resume, the next
            // focus gain reapplies full height, and a focus loss does not try to wrap.
            isInputFullHeight = false
        }
        super.onPause()
    }

    private fun updateActionButton(endpoint: Endpoint, isLoading: Boolean = false) {
        viewbinding?.let { binding ->
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.EMAIL, Endpoint.DICTIONARY -> {
                    binding.featureActionView.updateView {
                        updateEndpoint(endpoint, isLoading)
                    }
                }

                Endpoint.EXPAND, Endpoint.SHORTEN -> {
                    val requestingFeature = viewModel.requestingFeature
                    binding.featureActionView.updateView {
                        updateEndpoint(endpoint, isLoading, previousEndpoint = requestingFeature)
                    }
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.requestingFeature
                    binding.featureActionView.updateView {
                        updateEndpoint(endpoint, isLoading, previousEndpoint = requestingFeature)
                    }
                }

                else -> {}
            }
        }
    }

    override fun updateTheme() {
        val context = context ?: return
        viewbinding?.let { binding ->
            with(binding.headerView) {
                // update icon
                iconHistory.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.color_daynight_black
                    )
                )
            }
        }
    }

    /**
     * The limits use the flag passed in rather than isPremiumAccount(), so they follow the
     * purchase state just reported.
     */
    override fun hasPurchases(hasPurchases: Boolean) {
        super.hasPurchases(hasPurchases)
        if (hasPurchases) hideUpgradePremiumView()
        setLimitCharacterByConfig(hasPurchases)
    }

    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        val isPurchaseFromStore = isPurchase ?: isPremiumAccount()
        // EXPAND, SHORTEN and any unlisted endpoint share the grammar limit.
        val limit = when (viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> EndpointConfigHelper.characterLimitGrammar(isPurchaseFromStore)

            Endpoint.REPHRASE -> EndpointConfigHelper.characterLimitRephrase(isPurchaseFromStore)

            Endpoint.EXPAND, Endpoint.SHORTEN -> EndpointConfigHelper.characterLimitGrammar(
                isPurchaseFromStore
            )

            Endpoint.EMAIL -> EndpointConfigHelper.characterLimitEmail(isPurchaseFromStore)

            Endpoint.DICTIONARY -> EndpointConfigHelper.characterLimitDictionary(
                isPurchaseFromStore
            )

            Endpoint.SYNONYM, Endpoint.ANTONYM -> EndpointConfigHelper.characterLimitSynonym(
                isPurchaseFromStore
            )

            else -> EndpointConfigHelper.characterLimitGrammar(isPurchaseFromStore)
        }
        viewbinding?.let {
            // For EMAIL, the same limit is applied to both the receiver and the content field.
            if (viewModel.selectedFeature != Endpoint.EMAIL) {
                it.featureInput.setLimitedCharacters(limit)
            } else {
                listOf(
                    it.receiverEmailInput,
                    it.contentEmailInput
                ).forEach { editTextInput ->
                    editTextInput.setLimitedCharacters(limit)
                }
            }
        }
    }

    private fun selectFeature(
        feature: Endpoint,
        view: View,
        updateLayoutByEndpoint: Boolean = true
    ) {
        viewbinding?.let { binding ->

            with(binding) {
                // All three tab titles are reset first, and the selected tab's title is then
                // replaced only when updateLayoutByEndpoint is true.
                with(featureGrammar) {
                    setTitle(formatTitle(getString(R.string.grammar)))
                }
                with(featureParaphrase) {
                    setTitle(formatTitle(getString(R.string.paraphrase)))
                }
                with(featureMores) {
                    setTitle(getString(R.string.mores))
                }
            }

            listOf(
                binding.featureGrammar,
                binding.featureParaphrase,
                binding.featureMores
            ).forEach { iFeatureItem ->
                iFeatureItem.setIsSelected(iFeatureItem == view)
                if (iFeatureItem == view && updateLayoutByEndpoint) {
                    iFeatureItem.setTitle(getFeatureTitleByEndpoint(feature))
                }
            }

            if (updateLayoutByEndpoint) {
                // EMAIL swaps the single input for the two email fields, and the character limits
                // are recomputed for the newly visible inputs.
                binding.groupEmailInput.isVisible = feature == Endpoint.EMAIL
                binding.featureInput.isVisible = feature != Endpoint.EMAIL

                setLimitCharacterByConfig(isPremiumAccount())
            }
        }
    }

    private fun getFeatureTitleByEndpoint(feature: Endpoint): String {
        // This when is exhaustive with no else, so adding an Endpoint value fails compilation here
        // until it is given a title.
        return when (feature) {
            Endpoint.GRAMMAR -> getString(R.string.grammar)
            Endpoint.REPHRASE -> getString(R.string.paraphrase)
            Endpoint.EXPAND, Endpoint.SHORTEN -> getString(R.string.modify)
            Endpoint.EMAIL -> getString(R.string.email)
            Endpoint.DICTIONARY -> getString(R.string.dictionary)
            Endpoint.SYNONYM, Endpoint.ANTONYM -> getString(R.string.relations)
            Endpoint.KEYBOARD -> getString(R.string.keyboard)
        }
    }

    private fun updateInputFullHeight() {

        // The flag makes this call idempotent. A height of 0 together with MATCH_CONSTRAINT
        // stretches the input to its constraints. The params and the constraint set must agree, or
        // the next applyConstraintSet can undo the change.
        if (isInputFullHeight) {
            return
        }
        isInputFullHeight = true

        viewbinding?.let { binding ->
            val params = binding.featureInput.layoutParams as? ConstraintLayout.LayoutParams
            params?.height = 0
            binding.featureInput.layoutParams = params
            binding.clContainer.applyConstraintSet {
                constrainHeight(binding.featureInput.id, ConstraintSet.MATCH_CONSTRAINT)
            }
        }
    }

    private fun updateInputWrapContent() {
        // This is the counterpart of updateInputFullHeight. It does nothing unless the input is
        // currently full height, so repeated focus or IME events do not relayout it.
        if (!isInputFullHeight) {
            return
        }
        isInputFullHeight = false
        viewbinding?.let { binding ->
            val params = binding.featureInput.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.featureInput.layoutParams = params
            binding.clContainer.applyConstraintSet {
                constrainHeight(binding.featureInput.id, ConstraintSet.WRAP_CONTENT)
            }
        }
    }

    private fun handleDiscountBanner() {
        // Premium accounts never see the banner. A null config, or a null isEnable, does not stop
        // it. Only an explicit false does.
        if (isPremiumAccount()) {
            return
        }
        RemoteConfigManager.getDiscountDirectStoreConfig()?.let {
            if (it.isEnable == false) {
                return
            }
        }
        // With countToShowDiscountBannerAds set to 3, the banner appears only after at least 3
        // successful requests. A null config or a null count skips this gate.
        getUiScreenConfig()?.countToShowDiscountBannerAds?.let { minCount ->
            if (numberRequestSuccessfulApi() < minCount) {
                return
            }

        }
        val isDiscountPurchased = PrepsHelper.isFirstShowDiscountBanner()
        val bannerCountDownTime = TimeUnit.DAYS.toMillis(1)
        val sharedPreference = fetchPreference()
        // When PrepsHelper reports a first showing, the current time is stored as the start and
        // the full one-day countdown (86,400,000 ms) is shown. Later calls then measure from that
        // stored time.
        if (isDiscountPurchased) {
            markFirstTimeShowDiscountBanner()
            discountBannerAdapter?.showDiscountBanner(bannerCountDownTime)
        } else {
            // stored values are read by their type; any failure keeps the default
            var isPurchasedFromDiscount: Any = false
            try {
                val key = SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT.name
                val preferences = sharedPreference.context.defaultSharedPreferences()
                val type: KClass<*> = Boolean::class
                val value: Any? = when (type) {
                    Int::class -> preferences.getInt(key, isPurchasedFromDiscount as Int)
                    Long::class -> preferences.getLong(key, isPurchasedFromDiscount as Long)
                    Boolean::class -> preferences.getBoolean(key, isPurchasedFromDiscount as Boolean)
                    String::class -> preferences.getString(key, isPurchasedFromDiscount as String)
                    Float::class -> preferences.getFloat(key, isPurchasedFromDiscount as Float)
                    Set::class -> preferences.getStringSet(key, null)
                    else -> isPurchasedFromDiscount
                }
                value?.let { castOrNull(it) }?.let { isPurchasedFromDiscount = it }
            } catch (e: Exception) {
            }
            // A purchase made through a store opened with resultDirectStore sets this flag in
            // onDirectStoreResult, and then the banner stays hidden.
            if (isPurchasedFromDiscount as Boolean) {
                discountBannerAdapter?.hideDiscountBanner()
            } else {
                // Read the same way with Long::class. A missing key or a failed read leaves 0L,
                // which the check below treats as "never shown".
                var lastDisplayTime: Any = 0L
                try {
                    val key = SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name
                    val preferences = sharedPreference.context.defaultSharedPreferences()
                    val type: KClass<*> = Long::class
                    val value: Any? = when (type) {
                        Int::class -> preferences.getInt(key, lastDisplayTime as Int)
                        Long::class -> preferences.getLong(key, lastDisplayTime as Long)
                        Boolean::class -> preferences.getBoolean(key, lastDisplayTime as Boolean)
                        String::class -> preferences.getString(key, lastDisplayTime as String)
                        Float::class -> preferences.getFloat(key, lastDisplayTime as Float)
                        Set::class -> preferences.getStringSet(key, null)
                        else -> lastDisplayTime
                    }
                    value?.let { castOrNull(it) }?.let { lastDisplayTime = it }
                } catch (e: Exception) {
                }
                val lastEventDisplayDiscountBannerAds = (lastDisplayTime as Number).toLong()

                // Hidden when no display time is stored (0) or more than a day has passed since
                // it. Otherwise the banner shows only the time that is left: shown 20 hours ago
                // gives 24h − 20h = 4h, passed as 14,400,000 ms. A negative remainder is clamped
                // to 0.
                if (lastEventDisplayDiscountBannerAds == 0L || System.currentTimeMillis() - lastEventDisplayDiscountBannerAds > bannerCountDownTime) {
                    discountBannerAdapter?.hideDiscountBanner()
                } else {
                    val calNewBannerCountDownTime =
                        bannerCountDownTime - (System.currentTimeMillis() - lastEventDisplayDiscountBannerAds)
                    discountBannerAdapter?.showDiscountBanner(if (calNewBannerCountDownTime > 0) calNewBannerCountDownTime else 0)
                }
            }
        }
    }

    private fun markFirstTimeShowDiscountBanner() {
        fetchPreference().savePreference(
            SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
            System.currentTimeMillis()
        )
    }

    private fun markOnPurchaseFromDiscount() {
        fetchPreference().savePreference(
            SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT,
            true
        )
    }

    private fun validToRequest(action: () -> Unit) {
        // A request runs if free uses remain or the account is premium. Recording is stopped first
        // so the content sent is final. Without either, rewarded ads take precedence, and
        // otherwise the store's callback runs the action.
        if (freeUsage > 0 || isPremiumAccount()) {
            if (isRecording()) {
                stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
            }
            action.invoke()
        } else {
            if (RewardAdsManager.canShowRewardedAds()) {
                showDirectStoreRewardedAds()
            } else {
                openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature) {
                    action.invoke()
                }
            }
        }
    }

    override fun handleGoBack() {
        doIfAdded {
            (activity as? MainActivity)?.backPressed()
        }

    }

    private fun onNavigateToResult(resultId: Long) {
        // Every destination receives the result id. Some features add their own extras: tone for
        // REPHRASE, level and tone for EXPAND and SHORTEN, email fields and success count for
        // EMAIL.
        Bundle().apply {
            putLong(KEY_BUNDLE_HOME_TO_RESULT, resultId)
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR -> {
                    navigateSafe(
                        R.id.home_fragment_to_grammar_check_fragment,
                        this
                    )
                }

                Endpoint.REPHRASE -> {
                    putString(KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone)
                    navigateSafe(
                        R.id.home_fragment_to_rephrase_fragment,
                        this
                    )
                }

                Endpoint.EXPAND, Endpoint.SHORTEN -> {
                    putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                    putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                    navigateSafe(
                        R.id.home_fragment_to_expand_shorten_fragment,
                        this
                    )
                }

                Endpoint.EMAIL -> {
                    putString("KEY_BUNDLE_EMAIL_CONTENT", viewModel.contentEmail)
                    putString("KEY_BUNDLE_EMAIL_RECEIVER", viewModel.receiverEmail)
                    putInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT", attemptCount.success)
                    navigateSafe(
                        R.id.home_fragment_to_email_fragment,
                        this
                    )
                }

                Endpoint.DICTIONARY -> {
                    navigateSafe(
                        R.id.action_homeFragment_to_dictionaryFragment,
                        this
                    )
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.requestingFeature
                    // requestingFeature may be null, in which case the relation type key is stored
                    // as null.
                    putString(KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE,
                        requestingFeature?.key)
                    navigateSafe(
                        R.id.action_homeFragment_to_synonymFragment,
                        this
                    )
                }
                else -> {
                    // Do nothing here.
                }
            }
        }

    }




    companion object {

        const val DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER = 300.toLong()
        /**
         * The string values are the bundle keys themselves, so changing one changes what the
         * receiving screens must look up.
         */
        const val KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION =
            "KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE = "KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE"
        const val KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION"
        const val KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE = "KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE"

        const val KEY_BUNDLE_HOME_TO_RESULT = "KEY_BUNDLE_HOME_TO_RESULT"

    }


}
