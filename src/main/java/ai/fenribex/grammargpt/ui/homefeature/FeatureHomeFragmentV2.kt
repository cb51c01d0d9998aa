/*
 * Runs the home screen of a writing assistant, where the user picks a feature from the grammar,
 * paraphrase or More tabs, enters text by typing, pasting, voice or image scan, and requests a
 * completion. The selected feature lives in FeatureHomeViewModel; its LiveData drives the tab
 * highlight, the action button, the upgrade prompt, whether the single input or the email pair is
 * shown, and the character limit. Each action button goes through validToRequest, which lets the
 * request through only with free usage left or a premium account, and otherwise offers rewarded
 * ads or the store. completionStateFlow then drives the loading UI, error reporting and navigation
 * to a result screen, with bundle keys from the companion. The discount banner and the paraphrase
 * promotion dialog depend on remote config, the count of successful requests and stored preference
 * values. Input text is saved to the view model in onDestroyView and put back after a delay in
 * setupView.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.ActionButtonFrom
import ai.fenribex.grammargpt.bases.BaseViewModel
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHeaderViewBinding
import ai.fenribex.grammargpt.ext.bindWithStateFlow
import ai.fenribex.grammargpt.ext.navigate
import ai.fenribex.grammargpt.ext.onBackPressedAction
import ai.fenribex.grammargpt.ext.postDelayedIsResumed
import ai.fenribex.grammargpt.ext.toSpannable
import ai.fenribex.grammargpt.models.AttemptCount
import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.DiscountDirectStoreConfig
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.EndpointExtConfigHelper
import ai.fenribex.grammargpt.models.ExtendButtonActionInputConfig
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
import ai.fenribex.grammargpt.core.common.model.UsageContext

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import co.solvaza.library.extension.o
import co.solvaza.library.extension.w

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.PromotionTracker
import unnamed.RemoteConfig
import unnamed.ScreenTracker
import unnamed.PreferenceWriter
import unnamed.RewardAdsHelper
import unnamed.VoiceListener
import unnamed.UsageTracker
import unnamed.FeatureInputListener
import unnamed.ErrorMessages
import unnamed.ErrorReporter
import unnamed.UpgradeListener
import unnamed.EventTracker
import unnamed.TextRecognitionListener
import unnamed.ImeVisibilityListener
import unnamed.DirectStoreLauncher
import unnamed.FeatureActionListener
import unnamed.FeatureMoreMenuPopup
import android.util.Log
import unnamed.bindActionButton
import unnamed.countChars
import unnamed.hide
import unnamed.onLayout
import unnamed.setOnDebounceClick
import unnamed.show
import unnamed.showSnackbar

/**
 * The lifecycle hooks split the work as follows. onCreate applies navigation arguments and
 * schedules the promotion before any view exists. setupView wires every view and listener.
 * setupDataObserver connects the view model's streams. onDestroyView saves input text before the
 * binding goes away. Any method that touches views goes through viewbinding?, so it does nothing
 * when no view exists.
 */
class FeatureHomeFragmentV2: DailyFreeUsageFragment<FragmentFeatureHomeV2Binding>(FragmentFeatureHomeV2Binding::class.java) {
    /**
     * True while featureInput has height 0 under its ConstraintLayout, which stretches it to its
     * constraints. The flag lets updateInputFullHeight and updateInputWrapContent act only on a
     * real change. onPause sets it to false without touching the layout params, so the next
     * updateInputFullHeight call applies the stretch again.
     */
    private var isInputFullHeight: Boolean = false
    val viewModel: FeatureHomeViewModel by viewModel()
    /**
     * The same launcher serves the header upgrade icon and the discount banner's store. Any
     * RESULT_OK from either hides every upgrade prompt and stores the purchased-from-discount
     * flag. From then on, handleDiscountBanner hides the banner whenever it is not the first
     * showing.
     */
    private val resultDirectStore =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                hideUpgradePremiumView()
                markOnPurchaseFromDiscount()
            }
        }
    /**
     * featureArgs is nullable and is read only in loadParams; when it is null, the view model
     * keeps its own state.
     */
    private val args: FeatureHomeFragmentArgs by navArgs()
    /**
     * Assigned in setupView. Until then, the hide and show calls made through it do nothing.
     */
    private var discountBannerAdapter: DiscountBannerAdapter? = null

    /**
     * Gives the title the selected tab shows. EXPAND and SHORTEN share the modify title, and
     * SYNONYM and ANTONYM share the relations title. The when is an expression with no else, so
     * every Endpoint value needs a branch.
     */
    private fun getFeatureTitleByEndpoint(type: Endpoint) = when (type) {
        Endpoint.GRAMMAR -> getString(R.string.grammar)
        Endpoint.REPHRASE -> getString(R.string.paraphrase)
        Endpoint.EXPAND -> getString(R.string.modify)
        Endpoint.SHORTEN -> getString(R.string.modify)
        Endpoint.EMAIL -> getString(R.string.email)
        Endpoint.DICTIONARY -> getString(R.string.dictionary)
        Endpoint.SYNONYM -> getString(R.string.relations)
        Endpoint.ANTONYM -> getString(R.string.relations)
        Endpoint.KEYBOARD -> getString(R.string.keyboard)
    }

    /**
     * The 200 ms delay gives newly set text time to be measured before the scroll view jumps to
     * its bottom. Without a binding, nothing is posted.
     */
    fun fullScrollToBottom() {
        viewbinding?.nestedScrollView?.run {
            postDelayed({ fullScroll(View.FOCUS_DOWN) }, 200)
        }
    }

    /**
     * Created once per view in setupView and reused for every tap on the More tab.
     */
    private var popupWindowMoresFeatureSelect: FeatureMoreMenuPopup? = null

    /**
     * GRAMMAR and REPHRASE highlight their own tabs. EXPAND, EMAIL, DICTIONARY and SYNONYM
     * highlight More. SHORTEN, ANTONYM and KEYBOARD change nothing, so whichever tab was
     * highlighted before stays highlighted. The selectedFeatureLiveData observer calls this, and
     * so does the More popup's dismiss listener.
     */
    fun updateFeatureTabView(endpoint: Endpoint) {
        viewbinding?.run {
            when (endpoint) {
                Endpoint.GRAMMAR -> selectFeature(endpoint, featureGrammar)
                Endpoint.REPHRASE -> selectFeature(endpoint, featureParaphrase)
                Endpoint.EXPAND, Endpoint.EMAIL, Endpoint.DICTIONARY, Endpoint.SYNONYM -> {
                    selectFeature(endpoint, featureMores)
                }

                Endpoint.SHORTEN -> {}
                Endpoint.ANTONYM -> {}
                Endpoint.KEYBOARD -> {}
            }
        }
    }

    /**
     * Keeps the base class request flag and this screen's loading UI in step; every completion
     * state calls both.
     */
    fun handleLoading(isLoading: Boolean) {
        setRequesting(isLoading)
        onLoading(isLoading)
    }

    /**
     * Acts only while the view model says a request is pending, and clears that flag first. If the
     * same Error is delivered again with no pending request, nothing is reported, counted or shown
     * twice. The report carries the current error attempt count and the premium state, and the
     * snackbar sits above anchorBottomView.
     */
    fun handleError(throwable: Throwable) {
        val baseViewModel: BaseViewModel = viewModel
        if (baseViewModel.isRequested()) {
            baseViewModel.requestDone()
            ErrorReporter.report(
                context,
                ErrorMessages.fromThrowable(throwable, resources),
                viewModel.selectedFeature,
                UsageContext.IN_APP,
                PageScreen.forinput(viewModel.selectedFeature),
                getAttemptCount().error,
                throwable,
                isPremiumAccount()
            )
            // Runs after the report, so the report sees the attempt count as it was before this
            // call.
            increaseAttemptCount(false)
            viewbinding?.run {
                showSnackbar(
                    root,
                    ErrorMessages.snackbarMessage(throwable, resources),
                    anchorView = anchorBottomView
                )
            }
            // Only a failed host lookup starts the network check; other errors end with the
            // snackbar.
            if (throwable is UnknownHostException) {
                proactiveNetworkCheck()
            }
        }
    }

    /**
     * Hides all four upgrade prompts: the limit view, the email content message, the header button
     * and the discount banner. Purchase callbacks and the store result launcher call this.
     */
    private fun hideUpgradePremiumView() {
        viewbinding?.run {
            upgradeView.hide()
            contentEmailInput.hideUpgradeMessage()
            headerView.hideUpgradeButton()
        }
        discountBannerAdapter?.hideDiscountBanner()
    }

    /**
     * Runs before any view exists, so loadParams updates the view model before setupView reads
     * selectedFeature. The promotion popup is only scheduled here; it appears at least one second
     * later, if at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadParams()
        showParaphrasePromotionPopup()
    }

    /**
     * Recording stops first. The three inputs are then copied into the view model while the
     * binding still exists, because super releases it. setupView reads these values back, after a
     * delay, when the view is created again.
     */
    override fun onDestroyView() {
        stopRecordingVoice("ON_DESTROY_VIEW")
        val homeviewModel = viewModel
        viewbinding?.run {
            homeviewModel.setUserInput(featureInput.getContent())
            homeviewModel.setReceiverEmail(receiverEmailInput.getContent())
            homeviewModel.setContentEmail(contentEmailInput.getContent())
        }
        super.onDestroyView()
    }

    /**
     * Drops input focus and resets the height flag, so the next empty-input setup stretches
     * featureInput again.
     */
    override fun onPause() {
        viewbinding?.run {
            featureInput.clearInputFocus()
            isInputFullHeight = false
        }
        super.onPause()
    }

    /**
     * Without a context, nothing is wired. The fragment result listeners are registered first, and
     * the feature the view model already holds is applied again through onSelectFeature before any
     * listener is attached. The paraphrase mode labels are written at the very end, once the
     * bindings exist.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        val context = context ?: return
        onFragmentResult()
        val homeviewModel = viewModel
        val selectedFeature = homeviewModel.selectedFeature
        homeviewModel.onSelectFeature(selectedFeature, true)
        viewbinding?.featureActionView?.configure(homeviewModel.selectedFeature)
        viewbinding?.apply {
            headerView.setHeaderBackground(R.color.color_daynight_white)
            // Hides the bottom navigation while the keyboard is up and shows it again once the
            // keyboard closes.
            setImeChangeListener(object : ImeVisibilityListener {
                override fun onVisibilityChanged(isVisible: Boolean) {
                    if (isVisible) onHideBottomNavigation() else onShowBottomNavigation()
                }
            })

            activity?.window?.decorView?.apply {
                // Does the same toggle from the window insets. A view holds only one ViewCompat
                // insets listener, so this replaces any earlier one on the decor view. The insets
                // are returned unconsumed, so child views still receive them.
                ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    Log.d("LOG_IME", "imeVisible: $imeVisible")
                    if (imeVisible) {
                        onHideBottomNavigation()
                    } else {
                        onShowBottomNavigation()
                    }
                    insets
                }
            }

            popupWindowMoresFeatureSelect = FeatureMoreMenuPopup(context)
            // Switching to grammar clears every input and the attempt count before selecting, so
            // the new feature starts empty.
            featureGrammar.run {
                hidePromotedIcon()
                setOnClickListener {
                    onClearAllInputText()
                    viewModel.onSelectFeature(Endpoint.GRAMMAR)
                }
            }
            featureParaphrase.run {
                // The promoted icon depends on remote config. The grammar tab always hides its
                // icon.
                if (EndpointExtConfigHelper.isIconPromotedItem(Endpoint.REPHRASE)) {
                    setIsFeaturePromoted {}
                } else {
                    hidePromotedIcon()
                }
                setOnClickListener {
                    onClearAllInputText()
                    viewModel.onSelectFeature(Endpoint.REPHRASE)
                }
            }
            featureMores.run {
                setOnClickListener {
                    // A tap while the popup is open is ignored. Otherwise, focus is dropped and
                    // More is highlighted with select set to false, so tab titles, visible inputs
                    // and limits stay as they are. Choosing an item dismisses the popup and
                    // selects that endpoint without clearing input, unlike the grammar and
                    // paraphrase tabs. Closing without a choice lets the dismiss listener put the
                    // highlight back on the current feature.
                    if (popupWindowMoresFeatureSelect?.isShowing() == true) return@setOnClickListener
                    featureInput.clearInputFocus()
                    selectFeature(Endpoint.EXPAND, this, false)
                    popupWindowMoresFeatureSelect?.run {
                        showAtAnchor(it)
                        setOnSelectListener { endpoint ->
                            dismiss()
                            viewModel.onSelectFeature(endpoint)
                        }
                        setOnDismissListener {
                            // Restore the tab state of the currently selected feature
                            updateFeatureTabView(viewModel.selectedFeature)
                        }
                    }
                }
            }

            // Claiming opens the discount store through resultDirectStore. When the countdown
            // ends, item 0 is redrawn; the banner is that item, and onLoading also reaches it at
            // position 0.
            rvDiscountBanner.adapter = DiscountBannerAdapter().apply {
                setOnClaimClickListener {
                    showDirectStoreDiscount()
                }
                setOnFinishCountDownBannerListener {
                    notifyItemChanged(0)
                }
                discountBannerAdapter = this
            }
            // Must run after the adapter is stored in discountBannerAdapter, because the show and
            // hide calls go through that field.
            handleDiscountBanner()

            // An empty input is stretched to full height. With the centered-hint config, the input
            // actions are hidden and the centered hint shows while the input is empty.
            featureInput.run {
                updateFreeUsageMessage()
                if(this.inputLength == 0) {
                    updateInputFullHeight()
                }
                val screenConfig = getUiScreenConfig()
                if(screenConfig?.isHintPlaceCenter == true) {
                    setShowInputAction(false)
                    if(inputLength == 0) {
                        this.showCenterHint(true)
                    }
                }
                // Refreshes the usage message and input state again 300 ms later, after the first
                // pass above.
                this@FeatureHomeFragmentV2.postDelayedIsResumed(300L) {
                    updateFreeUsageMessage()
                    this.refreshState()
                }

                // The saved text is read from the view model when the delayed block runs, not when
                // it is scheduled. It replaces the input, and the cursor goes to the end.
                if (!homeviewModel.userInput.isNullOrEmpty()) {
                    this@FeatureHomeFragmentV2.postDelayedIsResumed(300L) {
                        this.setContent(viewModel.userInput.toString())
                        this.moveCursorToEnd()
                    }

                }
                // Every text change updates the counter below the input.
                setOnAfterTextChange {
                    updateCountableCtaView(it)
                }
                setListener(object : FeatureInputListener {
                    override fun onStartVoice() {
                        toggleRecording()
                    }

                    override fun onStartScanImage() {
                        startTextRecognition()
                    }

                    // Gaining focus hides the centered hint. If the input also has text, it
                    // shrinks to wrap content.
                    override fun onFocus(isFocus: Boolean) {
                        val screenConfig = getUiScreenConfig()
                        if(screenConfig?.isHintPlaceCenter == true && featureInput.isCenterHintShowing() && isFocus) {
                            showCenterHint(false)
                        }
                        if(isFocus && inputLength > 0) {
                            updateInputWrapContent()
                        }
                    }

                    override fun onLengthExceeded() {
                        EventTracker.trackLengthExceeded(viewModel.selectedFeature, PageScreen.forinput(viewModel.selectedFeature))
                    }

                    // A content change resets the attempt count for every feature except EMAIL.
                    // For email, the success count is sent to the email screen in
                    // onNavigateToResult.
                    override fun onContentChanged(isChanged: Boolean) {
                        if (isChanged && viewModel.selectedFeature != Endpoint.EMAIL) {
                            resetAttemptCount()
                        }
                    }

                    override fun onClearText() {
                        featureInput.updateActionState()
                    }

                    // Puts newText into the input, moves the cursor to the end, refreshes the
                    // actions and scrolls to the bottom. The paste is then tracked against the
                    // current feature's input screen. If the centered hint was still showing, the
                    // input shrinks to wrap content and the hint is hidden.
                    override fun onPasteText(newText: String) {
                        setContent(newText)
                        moveCursorToEnd()
                        updateActionState()
                        fullScrollToBottom()
                        val screen = PageScreen.forinput(viewModel.selectedFeature)
                        EventTracker.trackPaste(viewModel.selectedFeature, screen)

                        val screenConfig = getUiScreenConfig()
                        if(screenConfig?.isHintPlaceCenter == true && isCenterHintShowing()) {
                            updateInputWrapContent()
                            showCenterHint(false)
                        }
                    }
                })
            }

            // Email shows its own upgrade message in contentEmailInput, so this view stays hidden
            // for EMAIL. The same visibility rule appears in the feature observer and in
            // showStopVoiceCta, and all three must stay in step.
            upgradeView.run {
                isVisible = isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL
                setOnClickListener {
                    this@FeatureHomeFragmentV2.onBottomActionInputClick()
                }
            }
            llStopVoice.setOnClickListener {
                this@FeatureHomeFragmentV2.stopRecordingVoice("ON_STOP_VOICE_BY_USER")
            }
            ivClearCharacter.setOnClickListener {
                this.featureInput.clearContent()
            }
            tvChangeParaphraseMode.setOnClickListener {
                onNavigateToParaphraseChangeMode()
            }
            // Each completion button goes through validToRequest. It then copies the on-screen
            // text into the view model before getCompletion, so the request uses what is visible
            // rather than an older saved value. Only paraphrase prepares tone data first.
            featureActionView.setListener(object : FeatureActionListener {
                override fun onGrammarCheck() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.getCompletion(Endpoint.GRAMMAR)
                    }
                }

                override fun onParaphrase() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.initialToneData(context)
                        viewModel.getCompletion(Endpoint.REPHRASE)
                    }
                }

                override fun onShorten() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.getCompletion(Endpoint.SHORTEN)
                    }
                }

                override fun onExpand() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.getCompletion(Endpoint.EXPAND)
                    }
                }

                // Always passes EXPAND. onNavigateToModificationPrompt handles EXPAND and SHORTEN
                // in the same branch, and the feature key it sends comes from the view model.
                override fun onModifyEditing() {
                    onNavigateToModificationPrompt(Endpoint.EXPAND)
                }

                override fun onDictionary() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.getCompletion(Endpoint.DICTIONARY)
                    }
                }

                override fun onSynonym() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.getCompletion(Endpoint.SYNONYM)
                    }
                }

                override fun onAntonym() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setUserInput(featureInput.getContent())
                        viewModel.getCompletion(Endpoint.ANTONYM)
                    }
                }

                // Email requests read both email fields instead of featureInput.
                override fun onEmailCompose() {
                    validToRequest {
                        resetAttemptCount()
                        viewModel.setContentEmail(contentEmailInput.getContent())
                        viewModel.setReceiverEmail(receiverEmailInput.getContent())
                        viewModel.getCompletion(Endpoint.EMAIL)
                    }
                }

                // Not gated by free usage, because it only opens the prompt screen. Both fields
                // are saved first so they survive the navigation.
                override fun onEmailEditing() {
                    viewModel.run {
                        setContentEmail(contentEmailInput.getContent())
                        setReceiverEmail(receiverEmailInput.getContent())
                    }
                    onNavigateToModificationPrompt(Endpoint.EMAIL)
                }
            })

            // The email body has no input actions. Its saved text comes back from homeviewModel
            // 300 ms later. Of its listener callbacks, only paste does something: it scrolls to
            // the bottom.
            contentEmailInput.run {
                setupContentInput()
                setShowActions(false)
                applyEmailStyle()
                setContentHint()
                this@FeatureHomeFragmentV2.postDelayedIsResumed(300L) {
                    this.setContent(homeviewModel.contentEmail)
                }

                setListener(object : FeatureInputListener {
                    override fun onStartVoice() {
                        startVoice()
                    }

                    override fun onStartScanImage() {
                        startTextRecognition()
                    }

                    override fun onFocus(isFocus: Boolean) {}

                    override fun onLengthExceeded() {}

                    override fun onContentChanged(isChanged: Boolean) {}

                    override fun onClearText() {}

                    override fun onPasteText(newText: String) {
                        fullScrollToBottom()
                    }
                })
            }

            // Set up like the body input, but its saved text is read through
            // viewModel.receiverEmail when the delayed block runs.
            receiverEmailInput.run {
                setupReceiverInput()
                setShowActions(false)
                applyEmailStyle()
                setReceiverHint()
                this@FeatureHomeFragmentV2.postDelayedIsResumed(300L) {
                    this.setContent(viewModel.receiverEmail)
                }
                setListener(object : FeatureInputListener {
                    override fun onStartVoice() {
                        startVoice()
                    }

                    override fun onStartScanImage() {
                        startTextRecognition()
                    }

                    override fun onFocus(isFocus: Boolean) {}

                    override fun onLengthExceeded() {}

                    override fun onContentChanged(isChanged: Boolean) {}

                    override fun onClearText() {}

                    override fun onPasteText(newText: String) {
                        fullScrollToBottom()
                    }
                })
            }

            // The upgrade icon opens the store with the HOME source through resultDirectStore, so
            // a purchase there hides every upgrade prompt. Its click is debounced. The history
            // icon navigates and is tracked; it has no debounce.
            val headerBinding: LayoutHeaderViewBinding = headerView.binding
            headerBinding.run {
                icRight.setOnDebounceClick {
                    val args = DirectStoreBundleBuilder()
                        .setSource(DirectStoreFrom.HOME.source)
                        .build()
                    DirectStoreLauncher.openDirectStore(context, DirectStoreFrom.UPGRADE, resultDirectStore, args)
                }
                icHistory.setOnClickListener {
                    navigate(R.id.home_fragment_to_history_fragment)
                    ScreenTracker.trackHistoryClick()
                }
            }

            // onInputContent shows the committed voice text plus the latest chunk, and commits the
            // chunk only when isUpdateContent is true. For example, with "Hello " committed, a
            // partial chunk "wor" shows "Hello wor". A final chunk "world" then shows "Hello
            // world" and commits it. Null or empty chunks are ignored. The text always goes to
            // featureInput and the view model's user input.
            setVoiceListener(object : VoiceListener {
                override fun onInputContent(inputContent: String?, isUpdateContent: Boolean) {
                    if (inputContent.isNullOrEmpty()) return
                    val content =
                        homeviewModel.voiceRecordingContent + inputContent
                    featureInput.setContent(content)
                    featureInput.moveCursorToEnd()
                    homeviewModel.setUserInput(content)
                    fullScrollToBottom()
                    if (isUpdateContent) {
                        // Later chunks are appended after this committed text; startVoice clears
                        // it when a new recording begins.
                        homeviewModel.setVoiceRecordingContent(homeviewModel.voiceRecordingContent + inputContent)
                    }
                }

                override fun onStopVoice() {
                    stopRecordingVoice("ON_STOP_VOICE_BY_SERVICE")
                }

                override fun onStartVoice() {
                    startVoice()
                }
            })
        }
        // Runs after the bindings exist because it writes the mode and tone labels; it also resets
        // the view model's paraphrase settings.
        updateParaphraseMode()
        ScreenTracker.trackHomeShown()
    }

    /**
     * Each selected-feature emission updates the tabs, the action button and the upgrade view.
     * Completion states map as follows: Loading turns the loading UI on. Error turns it off and
     * then reports. Success turns it off and opens the result screen for the returned id. Any
     * other state is ignored.
     */
    override fun setupDataObserver() {
        super.setupDataObserver()
        viewbinding?.run {
            val homeviewModel = viewModel
            homeviewModel.selectedFeatureLiveData.observe(viewLifecycleOwner) { feature ->
                updateFeatureTabView(feature)
                // Passes the emitted feature, but updateActionButton picks its branch from
                // viewModel.selectedFeature.
                updateActionButton(feature)
                upgradeView.isVisible = isShowLimitedMessage() && feature != Endpoint.EMAIL
            }

            val completionStateFlow: StateFlow<ResponseResource<CompletionResponse>> = homeviewModel.completionStateFlow
            bindWithStateFlow(completionStateFlow) { resource ->
                when (resource) {
                    is ResponseResource.Loading -> handleLoading(true)
                    is ResponseResource.Error -> {
                        handleLoading(false)
                        handleError(resource.throwable)
                    }
                    is ResponseResource.Success -> {
                        handleLoading(false)
                        onNavigateToResult(resource.data.id)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Every bundle carries the result id. REPHRASE adds the tone, EXPAND and SHORTEN add level and
     * tone, and EMAIL adds both fields and the success attempt count under literal keys. SYNONYM
     * and ANTONYM open the same screen and pass the requesting feature's key, which is null when
     * the view model has no requesting feature. KEYBOARD does not navigate.
     */
    fun onNavigateToResult(id: Long) {
        val bundle = Bundle().apply {
            putLong(KEY_BUNDLE_HOME_TO_RESULT, id)
        }
        when(viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> navigate(R.id.home_fragment_to_grammar_check_fragment, bundle)
            Endpoint.REPHRASE -> {
                bundle.putString(KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone)
                navigate(R.id.home_fragment_to_rephrase_fragment, bundle)
            }
            Endpoint.EXPAND -> {
                bundle.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                bundle.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                navigate(R.id.home_fragment_to_expand_shorten_fragment, bundle)
            }
            Endpoint.SHORTEN -> {
                bundle.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                bundle.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                navigate(R.id.home_fragment_to_expand_shorten_fragment, bundle)
            }
            Endpoint.EMAIL -> {
                bundle.putString("KEY_BUNDLE_EMAIL_CONTENT", viewModel.contentEmail)
                bundle.putString("KEY_BUNDLE_EMAIL_RECEIVER", viewModel.receiverEmail)
                bundle.putInt("KEY_BUNDLE_EMAIL_ATTEMPT_COUNT", getAttemptCount().success)
                navigate(R.id.home_fragment_to_email_fragment, bundle)
            }

            Endpoint.DICTIONARY -> {
                navigate(R.id.action_homeFragment_to_dictionaryFragment, bundle)
            }

            Endpoint.SYNONYM -> {
                bundle.putString(KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE, viewModel.getRequestingFeature()?.key)
                navigate(R.id.action_homeFragment_to_synonymFragment, bundle)
            }

            Endpoint.ANTONYM -> {
                bundle.putString(KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE, viewModel.getRequestingFeature()?.key)
                navigate(R.id.action_homeFragment_to_synonymFragment, bundle)
            }
            Endpoint.KEYBOARD -> {}
        }
    }

    /**
     * Stores the current time as the start of the banner's one-day window; handleDiscountBanner
     * measures from this value.
     */
    private fun markFirstTimeShowDiscountBanner() {
        PreferenceWriter.write(
            fetchPreference(),
            SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
            System.currentTimeMillis()
        )
    }

    /**
     * The checks run in order. A premium account stops here and leaves the banner as it is. A
     * config with isEnable false stops too, but a null config does not. If
     * countToShowDiscountBannerAds is set, there must be at least that many successful requests.
     * On the first showing, the time is stored and the banner shows for a full day. Later calls
     * hide it after a discount purchase or once the window has passed, and otherwise show it for
     * the time left.
     */
    private fun handleDiscountBanner() {
        if (isPremiumAccount()) return
        val discountConfig: DiscountDirectStoreConfig? = RemoteConfig.discountDirectStoreConfig()
        if (discountConfig?.isEnable == false) return
        val minimumRequestApi = getUiScreenConfig()?.countToShowDiscountBannerAds
        if (minimumRequestApi != null) {
            if (numberRequestSuccessfulApi() < minimumRequestApi) return
        }

        val isFirstTimeShowDiscount = PrepsHelper.isFirstTimeShowDiscount()
        // One day is 86,400,000 ms, the length of the banner's window.
        val ONE_DAY = TimeUnit.DAYS.toMillis(1)
        val preferences = fetchPreference()
        if (isFirstTimeShowDiscount) {
            markFirstTimeShowDiscountBanner()
            discountBannerAdapter?.showDiscountBanner(ONE_DAY)
        } else {
            // Stored values fall back to their defaults when they can't be read
            var isPurchasedFromDiscount: Any = false
            try {
                val sharedPreferences = w(preferences.a())
                o(sharedPreferences.getBoolean(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT.name, false))?.let {
                    isPurchasedFromDiscount = it
                }
            } catch (e: Exception) {
            }
            // User has purchased from discount so don't need to check
            if (isPurchasedFromDiscount as Boolean) {
                discountBannerAdapter?.hideDiscountBanner()
                return
            }
            var storedLastTime: Any = 0L
            try {
                val sharedPreferences = w(preferences.a())
                o(sharedPreferences.getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L))?.let {
                    storedLastTime = it
                }
            } catch (e: Exception) {
            }
            // If reading failed, the default 0L stays, and the banner is treated as expired below.
            val lastTimeDisplayDiscount = (storedLastTime as Number).toLong()

            // A stored value of 0 means no start time was saved. For example, a banner first shown
            // 25 hours ago is past the 24-hour window and is hidden.
            if (lastTimeDisplayDiscount == 0L || ((System.currentTimeMillis() - lastTimeDisplayDiscount) > ONE_DAY)) { // Is Expired
                discountBannerAdapter?.hideDiscountBanner()
            } else { // Is not expire
                // For example, a banner first shown 20 hours ago gets 4 hours, that is 14,400,000
                // ms. The clock is read again here, so a result just past the edge becomes 0. A
                // stored time later than now gives more than a day.
                val remaining = ONE_DAY - (System.currentTimeMillis() - lastTimeDisplayDiscount)
                discountBannerAdapter?.showDiscountBanner(if (remaining > 0L) remaining else 0L)
            }
        }
    }

    /**
     * Persists the purchased-from-discount flag, which makes every later non-first call to
     * handleDiscountBanner hide the banner.
     */
    private fun markOnPurchaseFromDiscount() {
        PreferenceWriter.write(
            fetchPreference(),
            SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT,
            true
        )
    }

    /**
     * All three tab titles go back to their defaults, and only the tab equal to view is marked
     * selected. With select true, that tab takes the endpoint's title; for example, SYNONYM under
     * More shows the relations title. The email group and the single input swap visibility, and
     * the character limit is applied again. With select false, only the highlight changes.
     */
    private fun selectFeature(endpoint: Endpoint, view: View, select: Boolean = true) {
        viewbinding?.run {
            featureGrammar.run {
                setTitle(formatTitle(getString(R.string.grammar)))
            }
            featureParaphrase.run {
                setTitle(formatTitle(getString(R.string.paraphrase)))
            }
            featureMores.run {
                setTitle(getString(R.string.mores))
            }
            listOf(featureGrammar, featureParaphrase, featureMores).forEach {
                it.setIsSelected(it == view)
                if (it == view && select) {
                    it.setTitle(getFeatureTitleByEndpoint(endpoint))
                }
            }
            if (select) {
                groupEmailInput.visibility =
                    if (endpoint == Endpoint.EMAIL) View.VISIBLE else View.GONE
                featureInput.visibility =
                    if (endpoint == Endpoint.EMAIL) View.GONE else View.VISIBLE
                // The limit comes from viewModel.selectedFeature, not from endpoint, so it follows
                // whatever the view model holds at this point.
                setLimitCharacterByConfig(isPremiumAccount())
            }
        }
    }

    /**
     * Only runs when the navigation arguments carry featureArgs. They update the view model and
     * set the attempt count from successAttemptCount. If the regenerate key resolves to an action,
     * the view model decides, from premium state and free usage, whether to call back. The
     * callback shows rewarded ads or the store.
     */
    private fun loadParams() {
        args.featureArgs?.run {
            viewModel.updateFromParamArgs(param = this)
            setAttemptCount(AttemptCount(successAttemptCount))
            val regenerationAction = RegenerateAction.getRegenerateAction(this.regenerateActionKey)
            if (regenerationAction != null) {
                viewModel.validToCallDirectStoreFromRegeneration(
                    isPremiumAccount(),
                    getFreeUsage()
                ) {
                    showDirectStoreOrRewardAdsFromRegeneration(regenerationAction)
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled when the fragment's lifecycle ends.
     * Rewarded ads come first when they can be shown; otherwise the limit store opens, and a
     * purchase there hides the upgrade prompts.
     */
    private fun showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction) {
        lifecycleScope.launch {
            if (RewardAdsHelper.canShow()) {
                showDirectStoreRewardedAds()
            } else {
                openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature, object : UpgradeListener {
                    override fun onPurchaseSuccess() {
                        hideUpgradePremiumView()
                    }
                })
            }
        }
    }

    /**
     * The limit view and the email content input get the same message built from
     * fillMessage(ActionButtonFrom.INPUT).
     */
    private fun updateFreeUsageMessage() {
        viewbinding?.run {
            upgradeView.text = fillMessage(ActionButtonFrom.INPUT).toSpannable()
            contentEmailInput.setUpgradeMessage(fillMessage(ActionButtonFrom.INPUT).toSpannable())
        }
    }

    /**
     * Back presses go to MainActivity.backPressed. If the host is some other activity, the as?
     * cast gives null and nothing runs.
     */
    override fun handleGoBack() {
        onBackPressedAction {
            (activity as? MainActivity)?.backPressed()
        }
    }

    /**
     * Base class hook: whenever free usage changes, the upgrade messages are rebuilt.
     */
    override fun updateFreeUsage() {
        updateFreeUsageMessage()
    }

    /**
     * A purchase hides the upgrade prompts. The character limit is recomputed either way, using
     * the status passed in rather than reading it again.
     */
    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)
        if (isPurchase) hideUpgradePremiumView()
        setLimitCharacterByConfig(isPurchase)
    }

    /**
     * Tints the history icon again with the current day/night black, so it matches after a theme
     * change.
     */
    override fun updateTheme() {
        val context = context ?: return
        viewbinding?.headerView?.iconHistory?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.color_daynight_black
            )
        )
    }

    /**
     * The branch depends on viewModel.selectedFeature, and the button is configured for
     * selectedFeature or, for EXPAND, SHORTEN, SYNONYM and ANTONYM, for the view model's
     * requesting feature when it has one. For example, if EXPAND is selected while SHORTEN is the
     * requesting feature, the button is set up for SHORTEN. KEYBOARD leaves the button untouched.
     */
    private fun updateActionButton(
        selectedFeature: Endpoint,
        isLoading: Boolean = false
    ) {
        viewbinding?.run {
            when (viewModel.selectedFeature) {
                Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.EMAIL, Endpoint.DICTIONARY -> {
                    featureActionView.bindActionButton {
                        featureActionView.configure(selectedFeature, isLoading)
                    }
                }

                Endpoint.EXPAND, Endpoint.SHORTEN -> {
                    val requestingFeature = viewModel.getRequestingFeature()
                    featureActionView.bindActionButton {
                        featureActionView.configure(requestingFeature ?: selectedFeature, isLoading)
                    }
                }

                Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                    val requestingFeature = viewModel.getRequestingFeature()
                    featureActionView.bindActionButton {
                        featureActionView.configure(requestingFeature ?: selectedFeature, isLoading)
                    }
                }

                Endpoint.KEYBOARD -> {}
            }
        }
    }

    /**
     * A null argument falls back to the account's premium state. EXPAND, SHORTEN and KEYBOARD use
     * the grammar limit, and ANTONYM uses the synonym limit. For EMAIL the limit goes to both
     * email inputs; for every other feature it goes to featureInput alone.
     */
    private fun setLimitCharacterByConfig(isPurchase: Boolean? = null) {
        val isPremium = isPurchase ?: isPremiumAccount()
        val limitCharacter = when(viewModel.selectedFeature) {
            Endpoint.GRAMMAR -> EndpointConfigHelper.characterLimitGrammar(isPremium)
            Endpoint.REPHRASE -> EndpointConfigHelper.characterLimitRephrase(isPremium)
            Endpoint.EXPAND -> EndpointConfigHelper.characterLimitGrammar(isPremium)
            Endpoint.SHORTEN -> EndpointConfigHelper.characterLimitGrammar(isPremium)
            Endpoint.EMAIL -> EndpointConfigHelper.characterLimitEmail(isPremium)
            Endpoint.DICTIONARY -> EndpointConfigHelper.characterLimitDictionary(isPremium)
            Endpoint.SYNONYM -> EndpointConfigHelper.characterLimitSynonym(isPremium)
            Endpoint.ANTONYM -> EndpointConfigHelper.characterLimitSynonym(isPremium)
            Endpoint.KEYBOARD -> EndpointConfigHelper.characterLimitGrammar(isPremium)
        }
        viewbinding?.let {
            if(viewModel.selectedFeature != Endpoint.EMAIL) {
                it.featureInput.setLimitedCharacters(limitCharacter)
            } else {
                listOf(it.receiverEmailInput, it.contentEmailInput).forEach { views ->
                    views.setLimitedCharacters(limitCharacter)
                }
            }
        }
    }

    /**
     * Clears the three inputs on screen, the matching view model content and the attempt count, so
     * nothing carries over to the next feature.
     */
    fun onClearAllInputText() {
        viewbinding?.run {
            contentEmailInput.clearContent()
            receiverEmailInput.clearContent()
            featureInput.clearContent()
        }
        viewModel.run {
            clearUserInputContent()
            clearEmailContent()
        }
        resetAttemptCount()
    }

    /**
     * The number shown is edt.countChars() over featureInput's limit, while visibility depends on
     * the raw length. For null or empty text, both are 0 and the counter hides.
     */
    private fun updateCountableCtaView(edt: Editable?) {
        val characterCount = edt?.length ?: 0
        val wordCount = edt?.countChars() ?: 0
        viewbinding?.let {
            it.tvLimitedCharacter.text = "%d/%d".format(wordCount, it.featureInput.getLimitedCharacter())
            it.flCountCharContainer.isVisible = characterCount > 0
        }
    }

    /**
     * A height of 0 in ConstraintLayout.LayoutParams means the view is sized by its constraints.
     * After the container's next layout, the input is laid out again so the new size takes effect.
     * Returns at once if the input is already stretched.
     */
    private fun updateInputFullHeight() {
        if(isInputFullHeight) return
        isInputFullHeight = true
        viewbinding?.let { binding ->
            val params = binding.featureInput.layoutParams as? ConstraintLayout.LayoutParams
            params?.height = 0
            binding.featureInput.layoutParams = params

            binding.clContainer.onLayout {
                binding.featureInput.requestLayout()
            }
        }
    }

    /**
     * The reverse of updateInputFullHeight: the input returns to wrap content. Returns at once if
     * it is not stretched.
     */
    private fun updateInputWrapContent() {
        if(!isInputFullHeight) return
        isInputFullHeight = false
        viewbinding?.let { binding ->
            val params = binding.featureInput.layoutParams
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            binding.featureInput.layoutParams = params

            binding.clContainer.onLayout {
                binding.featureInput.requestLayout()
            }
        }
    }

    /**
     * REPHRASE and EMAIL send the tone; EXPAND and SHORTEN send level and tone. Every branch also
     * sends viewModel.selectedFeature's key rather than the feature argument. Any other feature
     * does not navigate.
     */
    private fun onNavigateToModificationPrompt(feature: Endpoint) {
        val bundle = Bundle()
        when (feature) {
            Endpoint.REPHRASE -> {
                bundle.putString(KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone)
                bundle.putString(KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key)
                navigate(R.id.home_fragment_to_modification_prompt_fragment, bundle)
            }

            Endpoint.EXPAND, Endpoint.SHORTEN -> {
                bundle.putString(KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION, viewModel.modifyLevel)
                bundle.putString(KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION, viewModel.modifyTone)
                bundle.putString(KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key)
                navigate(R.id.home_fragment_to_modification_prompt_fragment, bundle)
            }
            Endpoint.EMAIL -> {
                bundle.putString(KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION, viewModel.tone)
                bundle.putString(KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE, viewModel.selectedFeature.key)
                navigate(R.id.home_fragment_to_modification_prompt_fragment, bundle)
            }
            else -> {}
        }
    }

    private fun onNavigateToParaphraseChangeMode() {
        navigate(R.id.home_fragment_to_paraphrase_select_mode_fragment)
    }

    /**
     * Receives the settings chosen on the modification prompt. A missing or empty value is
     * ignored, so the previous setting stays. setupView registers these again each time, and a new
     * listener for the same request key replaces the old one.
     */
    private fun onFragmentResult() {
        setFragmentResultListener("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _: String, result: Bundle ->
            val tone = result.getString("MODIFICATION_PARAPHRASE_OR_EMAIL_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (!tone.isNullOrEmpty()) {
                viewModel.setTone(tone)
            }
        }
        setFragmentResultListener("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_REQUEST_KEY") { _: String, result: Bundle ->
            val modifyLevel = result.getString("MODIFICATION_MODIFY_LEVEL_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (!modifyLevel.isNullOrEmpty()) {
                viewModel.setModifyLevel(modifyLevel)
            }
        }
        setFragmentResultListener("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_REQUEST_KEY") { _: String, result: Bundle ->
            val modifyTone = result.getString("MODIFICATION_MODIFY_TONE_TO_HOME_FRAGMENT_BUNDLE_KEY")
            if (!modifyTone.isNullOrEmpty()) {
                viewModel.setModifyTone(modifyTone)
            }
        }
    }

    /**
     * While loading, the overlay shows and the tabs are disabled. The input is disabled and loses
     * focus, the banner's view holder at position 0 is disabled if it is bound, and the header
     * shows its loading state. Everything turns back on when isLoading is false.
     */
    private fun onLoading(isLoading: Boolean) {
        viewbinding?.run {
            flLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
            listOf(featureGrammar, featureParaphrase, featureMores).forEach {
                it.isEnabled = !isLoading
                it.isClickable = !isLoading
            }

            featureInput.run {
                setInputDisabled(isLoading)
                clearInputFocus()
            }
            (rvDiscountBanner.findViewHolderForAdapterPosition(0) as? DiscountBannerViewHolder)?.disable(
                isLoading
            )
            headerView.setLoading(isLoading)
        }
    }

    /**
     * Without a binding, this counts as not recording.
     */
    private fun isRecording() = viewbinding?.featureInput?.isRecording() == true

    /**
     * Rewarded ads open only when the config exists, is set to rewards and an ad can be shown.
     * Otherwise the limit store opens, and a purchase hides the upgrade prompts.
     */
    fun onBottomActionInputClick() {
        val extendButtonConfig: ExtendButtonActionInputConfig? = RemoteConfig.extendButtonActionInputConfig()
        if (extendButtonConfig != null && extendButtonConfig.isConfigToRewards && RewardAdsHelper.canShow()) {
            showDirectStoreRewardedAds()
            return
        }
        openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature, object : UpgradeListener {
            override fun onPurchaseSuccess() {
                hideUpgradePremiumView()
            }
        })
    }

    /**
     * With free usage above 0 or a premium account, any recording is stopped so dictation does not
     * keep changing the text, and the request runs. With no usage left, rewarded ads are shown if
     * possible, and the request does not run from here. Otherwise the limit store opens, and a
     * purchase runs the request. For example, with 0 free uses, no premium and no ad, a purchase
     * in the store sends the pending grammar check.
     */
    private fun validToRequest(request: () -> Unit) {
        if (getFreeUsage() > 0 || isPremiumAccount()) {
            if(isRecording()) {
                stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
            }
            request.invoke()
        } else {
            val canShow = RewardAdsHelper.canShow()
            if(canShow) {
                showDirectStoreRewardedAds()
            } else {
                openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature, object : UpgradeListener {
                    override fun onPurchaseSuccess() {
                        request()
                    }
                })
            }
        }
    }

    /**
     * Uses resultDirectStore, so RESULT_OK also marks the purchase as coming from the discount.
     * Without a context, nothing opens.
     */
    private fun showDirectStoreDiscount() {
        val context = context ?: return
        val discountFrom = DirectStoreFrom.DISCOUNT
        val discountName = DirectStoreType.DISCOUNT.source
        DirectStoreLauncher.openDirectStore(
            context = context,
            from = discountFrom,
            resultLauncher = resultDirectStore,
            source = discountName
        )
    }

    /**
     * While recording, the stop bar replaces the action view and the upgrade view hides. When
     * recording ends, the action view returns and the upgrade view follows the usual rule again.
     */
    private fun showStopVoiceCta(isShow: Boolean) {
        viewbinding?.run {
            if (isShow) {
                featureActionView.hide()
                llStopVoice.show()
                upgradeView.hide()
            } else {
                featureActionView.show()
                llStopVoice.hide()
                upgradeView.isVisible = isShowLimitedMessage() && viewModel.selectedFeature != Endpoint.EMAIL
            }
        }
    }

    /**
     * The stop bar is hidden and the action view returns whether or not stopRecording runs its
     * callback. Callers pass a reason string: destroying the view, the stop button, the voice
     * service, or an action that interrupts the recording.
     */
    fun stopRecordingVoice(reason: String? = null) {
        viewbinding?.featureInput?.run {
            stopRecording {
                stopVoice(reason, false)
            }
            showStopVoiceCta(false)
        }
    }

    /**
     * featureInput decides whether to start or stop. Only the user stop path passes true to
     * stopVoice, while stopRecordingVoice passes false.
     */
    private fun toggleRecording() {
        viewbinding?.featureInput?.toggleRecording(
            { startVoice() },
            { stopVoice("ON_STOP_VOICE_BY_USER", true) }
        )
    }

    /**
     * Recognized text goes to onTextRecognition. When the feature limit blocks the scan, the store
     * opens with FEATURE_LIMIT.
     */
    fun startTextRecognition() {
        navigateToTextRecognition(object : TextRecognitionListener {
            override fun onInputContent(content: String?) {
                onTextRecognition(content)
            }
        }, {
            this@FeatureHomeFragmentV2.openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }, viewModel.selectedFeature)
    }

    /**
     * Null or empty results leave the input untouched; otherwise the text is set into featureInput
     * with the cursor at the end.
     */
    private fun onTextRecognition(content: String?) {
        if (content.isNullOrEmpty()) return
        viewbinding?.featureInput?.run {
            setContent(content)
            moveCursorToEnd()
        }
    }

    /**
     * Focus is dropped before the base startVoice runs. Only when that call returns true is usage
     * tracked, the committed voice text cleared, the input disabled and shrunk to wrap content,
     * and the stop bar shown. The result is returned so callers know whether recording began.
     */
    fun startVoice(): Boolean {
        viewbinding?.featureInput?.clearInputFocus()
        val result = startVoice(viewModel.selectedFeature) {
            this@FeatureHomeFragmentV2.openDirectStoreLimitCondition(DirectStoreFrom.FEATURE_LIMIT)
        }
        // Clearing the committed voice text means the new recording's first chunk starts from
        // empty in onInputContent.
        if (result) viewbinding?.featureInput?.run {
            UsageTracker.track(viewModel.selectedFeature, UsageContext.IN_APP)
            viewModel.clearRecordingVoiceContent()
            setInputDisabled(true)
            showRecordingState()
            updateInputWrapContent()
            showStopVoiceCta(true)
        }
        return result
    }

    /**
     * Opens the store for the given limit condition, and a purchase hides the upgrade prompts. The
     * voice and text recognition limit callbacks use this.
     */
    private fun openDirectStoreLimitCondition(condition: DirectStoreFrom) {
        openDirectStoreWithLimit(condition, viewModel.selectedFeature, object : UpgradeListener {
            override fun onPurchaseSuccess() {
                hideUpgradePremiumView()
            }
        })
    }

    /**
     * Starts from the first entry of both string arrays, so both arrays must be non-empty. The
     * tone stored for the mode key is used; if none is stored or it is empty, the first standard
     * tone is used instead. Both values go to the view model and the labels, and because setupView
     * calls this, the displayed mode goes back to the first entry each time the view is built.
     */
    private fun updateParaphraseMode() {
        val paraphraseModeArray =
            resources.getStringArray(R.array.paraphrase_select_mode)

        val paraphraseTone =
            resources.getStringArray(R.array.paraphrase_standard_tone)

        val initialMode = paraphraseModeArray[0]
        val modeKey = ParaphraseModeHelper.modeKey(initialMode)
        val initialTone = paraphraseTone[0]
        val parentMap = ParaphraseModeHelper.toneMap(modeKey, initialTone)
        val toneAssigned = parentMap?.get(modeKey) ?: initialTone
        val toneFinal =
            if (toneAssigned.isEmpty()) initialTone else toneAssigned

        with(viewModel) {
            setParaphraseMode(modeKey)
            setParaphraseTone(toneFinal)
        }

        viewbinding?.let {
            it.tvParaphraseMode.text = modeKey
            it.tvParaphraseToneMood.text = toneFinal
        }
    }

    /**
     * Stops unless paraphrase is promoted, the successful request count has reached the configured
     * times, and the helper allows another showing. The dialog is then posted one second later on
     * the main looper, so by then the fragment may be detached or the dialog already open, and
     * both are checked. Any exception thrown while setting up or showing the dialog is caught and
     * dropped, and the showing is tracked only when show returns.
     */
    private fun showParaphrasePromotionPopup() {
        if (!EndpointExtConfigHelper.isPromotedItem(Endpoint.REPHRASE)) return
        val showAfterTime = RemoteConfig.promotionConfig().timesShowParaphrasePromote
        if (numberRequestSuccessfulApi() < showAfterTime) return
        val isNeedToShowPromotion = PrepsHelper.canShowParaphrasePromotion()
        if (!isNeedToShowPromotion) return

        Handler(Looper.getMainLooper()).postDelayed({
            // childFragmentManager throws once the fragment is detached, so this is checked first.
            if (this@FeatureHomeFragmentV2.isAdded == false) return@postDelayed
            // The dialog is created on first use and kept in the field, so later posts check and
            // reuse the same instance.
            var paraphrasePromotionDialog = this@FeatureHomeFragmentV2.paraphrasePromotionDialog
            if (paraphrasePromotionDialog == null) {
                paraphrasePromotionDialog = ParaphrasePromotionDialog()
                this@FeatureHomeFragmentV2.paraphrasePromotionDialog = paraphrasePromotionDialog
            }
            // Pending fragment transactions run before isShowing is checked, so a show committed
            // earlier has been applied.
            this@FeatureHomeFragmentV2.childFragmentManager.executePendingTransactions()

            val isParaphrasePromotionDialogShowing = this@FeatureHomeFragmentV2.paraphrasePromotionDialog?.isShowing() ?: false
            if (isParaphrasePromotionDialogShowing || this@FeatureHomeFragmentV2.isAdded == false) return@postDelayed

            // Accepting the promotion clears all inputs and switches to paraphrase, just like
            // tapping that tab.
            runCatching {
                this@FeatureHomeFragmentV2.paraphrasePromotionDialog?.setActionListener {
                    onClearAllInputText()
                    viewModel.onSelectFeature(Endpoint.REPHRASE)
                }
                this@FeatureHomeFragmentV2.paraphrasePromotionDialog?.show(
                    this@FeatureHomeFragmentV2.childFragmentManager,
                    ParaphrasePromotionDialog::class.java.simpleName
                )

                PromotionTracker.trackPromotionShown(feature = Endpoint.REPHRASE)
            }
        }, 1000)
    }

    /**
     * Bundle keys shared with the result, modification and word relation screens. Each value must
     * match the key the receiving screen reads.
     */
    companion object {
        const val KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION = "KEY_BUNDLE_MODIFY_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION =
            "KEY_BUNDLE_MODIFY_LEVEL_TO_MODIFICATION"
        const val KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION =
            "KEY_BUNDLE_PARAPHRASE_OR_EMAIL_TONE_TO_MODIFICATION"
        const val KEY_BUNDLE_HOME_TO_RESULT = "KEY_BUNDLE_HOME_TO_RESULT"
        const val KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE = "KEY_BUNDLE_WORD_RELATION_ENDPOINT_TYPE"
        const val KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE = "KEY_BUNDLE_HOME_TO_MODIFICATION_FEATURE"
        const val DELAY_TIME_TO_WAIT_GLOBAL_LAYOUT_LISTENER = 300L
    }

    /**
     * Null until the first delayed promotion block runs; after that, the same dialog is reused.
     */
    private var paraphrasePromotionDialog: ParaphrasePromotionDialog? = null

}
