/*
 * Abstract base fragment for the tool screens. It lets a request run only for premium users or
 * while daily free uses remain, and it adds voice input, text-to-speech, text recognition from
 * images, a direct store and limit popups. Activity-result launchers registered as fields send
 * control to other screens, and their results come back to listeners that the subclass or a caller
 * sets: listener, textRecognitionListener and voiceListener. onCreate and onViewCreated set up the
 * permission launcher, one speech engine and a keyboard insets listener, and onDestroyView and
 * onDestroy remove them. cancelRequestShown changes how closing works, and the activity's success
 * count is checked against the remote limits.
 */
package ai.fenribex.grammargpt.core.ads.freeusage

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import ai.fenribex.grammargpt.core.voice.TextToSpeechGCP
import ai.fenribex.grammargpt.core.voice.TextToSpeechTTS
import ai.fenribex.grammargpt.core.voice.tts.GoogleCloudTTS
import ai.fenribex.grammargpt.core.common.ext.onDelay
import ai.fenribex.grammargpt.core.common.ext.onMainScope
import ai.fenribex.grammargpt.core.common.ext.invokeSafely
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import ai.fenribex.grammargpt.models.RatingReviewConfig
import ai.fenribex.speechtotext.api.SpeechAPI
import ai.fenribex.grammargpt.feature.humanizer.compose.countWords
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import androidx.lifecycle.lifecycleScope

import co.solvaza.library.extension.ExtensionUtils

import com.google.android.play.core.review.ReviewManagerFactory

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin

import unnamed.AppUtilities
import unnamed.BaseTransitionFragment
import unnamed.CommonUtils
import unnamed.Counters
import unnamed.DiscountCountConfig
import unnamed.ExtendButtonConfig
import unnamed.LimitResultHandler
import unnamed.PendingJob
import unnamed.RemoteConfigParser
import unnamed.RemoteConfigs
import unnamed.ResultContract
import unnamed.ResultHandler
import unnamed.ReviewCompleteListener
import unnamed.TextRecognitionListener
import unnamed.ViewInsetsCompat
import unnamed.VoiceListener

/**
 * Subclasses must implement initViews. It runs on every change to the view model's
 * pendingRequests, so it must be safe to call many times.
 */
abstract class FreeUsageFragment<VB : ViewBinding>(clazz: Class<VB>) : BaseTransitionFragment<VB>(clazz) {

    /**
     * When true, closeWithAds asks the user to confirm instead of closing. It can be set only
     * through setCancelRequestShown.
     */
    var cancelRequestShown = false
        private set
    /**
     * Holds the dialog currently shown for a running request. closeWithAds puts its confirmation
     * dialog here, so clearing the flag later also closes that confirmation.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * Passing false clears the flag and dismisses any dialog in loadingDialog that is showing.
     * Passing true leaves the dialog alone.
     */
    fun setCancelRequestShown(shouldCancel: Boolean) {
        cancelRequestShown = shouldCancel
        if (!shouldCancel) {
            if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        }
    }

    // While a request is running, ask the user before closing the screen
    override fun closeWithAds() {
        if (cancelRequestShown) {
            // A detached fragment has no context, so nothing happens and the screen is not closed.
            val context = context ?: return
            // The old dialog is dismissed before the field is overwritten, because after that no
            // reference to it would remain.
            loadingDialog?.dismiss()
            val alertDialog: AlertDialog = AlertDialog.Builder(context, R.style.AlertDialogThemeNormal)
                .setTitle(context.getString(R.string.title_dialog_cancel_request))
                // Yes drops the request and closes the screen; no only closes the dialog.
                .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                    setCancelRequestShown(false)
                    // setCancelRequestShown(false) dismisses this same dialog through
                    // loadingDialog. The base close then runs without the confirmation check.
                    super.closeWithAds()
                }
                .setNegativeButton(context.getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                .create()
            alertDialog.show()
            // If the request finishes first, its setCancelRequestShown(false) closes this question
            // as well.
            loadingDialog = alertDialog
            return
        }
        super.closeWithAds()
    }

    /** True when no permission voice input needs is missing. */
    var permissionCheck: (() -> Boolean)? = null
    /**
     * Set by showDirectStore and showAiDetectorLimit. requestCallback2 calls onUpgraded on it.
     */
    var listener: ResultHandler? = null
    var textRecognitionListener: TextRecognitionListener? = null
    /** Hears the voice input the mic starts (checkAndStartVoiceInput). */
    var voiceListener: VoiceListener? = null
    /**
     * Written by submitFeatureRequest each time it is called.
     */
    var endPoint: Endpoint? = null
    var popupDialog: AlertDialog? = null
    var pendingJob: PendingJob? = null
    /**
     * The last keyboard visibility sent to the activity. It starts as null, so the first insets
     * pass always sends a state.
     */
    var pendingResult: Boolean? = null
    var isProcessing = false

    abstract fun initViews()

    /**
     * Resolved from Koin on first access. SYNCHRONIZED means concurrent first reads share one
     * instance.
     */
    val lazyViewModel = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<DailyFreeUsage>() }

    // The speech service is taken from Koin when it is there; without it the manager reports not ready.
    val lazySpeechToTextManager = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SpeechToTextManager(getKoin().getOrNull<SpeechAPI>()) }

    /**
     * Updated by recordCount and replaced by resetCounters. isLimitReached does not read it.
     */
    var counters: Counters = Counters()

    /**
     * Launched through asIntentConsumer by showDirectStore and showAiDetectorLimit.
     */
    val requestCallback2 = registerForActivityResult(ResultContract(6)) { result ->
        // Only RESULT_OK notifies, so a closed store screen leaves the listener uncalled.
        if ((result as ActivityResult).resultCode == Activity.RESULT_OK) listener?.onUpgraded()
    }

    /**
     * Launched by requestTextRecognition.
     */
    val textRecognitionCallback = registerForActivityResult(ResultContract(6)) { result ->
        // The interstitial follows only a successful recognition, after the listener has the text.
        if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
            // The text comes from the DATA_TEXT_RECOGNITION_RESULT extra. The listener receives
            // null when the extra or the data is missing.
            textRecognitionListener?.onTextRecognized(result.data?.getStringExtra("DATA_TEXT_RECOGNITION_RESULT"))
            showInterstitialAd(EventInterstitialAds.QUOTA_LIMIT)
        }
    }

    /** A picked image (null when cancelled) goes on to be cropped. */
    val storageResultCallback = registerForActivityResult(ResultContract(3)) { uri ->
        if (uri != null && context != null) voiceRecognitionCallback.launch(CropImageContractOptions(uri as android.net.Uri, CropImageOptions()))
    }

    /** The cropped image's text (ML Kit) goes to the text recognition listener. */
    val voiceRecognitionCallback = registerForActivityResult(ResultContract(9)) { result ->
        val uri = (result as CropImageView.CropResult).takeIf { it.isSuccessful }?.uriContent
        // Captured once, so the check and the later calls use the same value.
        val context = context
        if (uri != null && context != null) {
            try {
                // fromFilePath can throw for an unreadable uri. The catch below then shows a
                // toast.
                val image = InputImage.fromFilePath(context, uri)
                // A new recognizer is made for each image and closed when processing completes,
                // whether it succeeded or not.
                val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                recognizer.process(image)
                    .addOnSuccessListener { textRecognitionListener?.onTextRecognized(it.text) }
                    .addOnCompleteListener { recognizer.close() }
            } catch (e: Exception) {
                // Only exceptions thrown while building the image or the task reach this catch. An
                // asynchronous recognition failure shows no toast and never calls the listener.
                android.widget.Toast.makeText(context, getString(R.string.error_occurs_please_try_again), android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Enabled from creation, so every back press goes through closeWithAds and its confirmation
     * check.
     */
    val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = closeWithAds()
    }

    var requestMultiplePermission: ActivityResultLauncher<Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as owner, so the callback is removed when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback)
        context?.let { ctx ->
            // A grant lets the next tap on the mic start; a denial tells the user recording is unavailable.
            requestMultiplePermission = registerForActivityResult(ResultContract(4)) { result ->
                @Suppress("UNCHECKED_CAST")
                checkPermissions(result as Map<String, Boolean>, {}, { recordingUnavailable(ctx) }, { recordingUnavailable(ctx) })
            }
            // If context was null here, neither this check nor the launcher is set.
            // checkAndStartVoiceInput then skips the permission step.
            permissionCheck = { getRequiredPermissions(ctx).isEmpty() }
        }
    }

    private fun recordingUnavailable(context: Context) =
        android.widget.Toast.makeText(context, getString(R.string.recording_is_unavailable), android.widget.Toast.LENGTH_SHORT).show()

    /**
     * Returns an array holding only RECORD_AUDIO when it is not granted, and an empty array when
     * it is.
     */
    final override fun getRequiredPermissions(context: Context): Array<String> {
        return mutableListOf<String>().apply {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                add(Manifest.permission.RECORD_AUDIO)
            }
        }.toTypedArray()
    }

    var ttsManager: TextToSpeechTTS? = null

    var cloudTtsManager: TextToSpeechGCP? = null

    /**
     * final, so subclasses set up their screen in onViewReady and initViews instead.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // Each view creation builds exactly one engine, cloud or on-device, from the
            // application context. speakText and pauseVoice use whichever one exists.
            if (RemoteConfigs.isSpeakUsingGcpEnabled()) {
                cloudTtsManager = it.applicationContext.let { context ->
                    TextToSpeechGCP(
                        context,
                        lifecycleScope
                    )
                }
            } else {
                ttsManager = TextToSpeechTTS(it.applicationContext)
            }

            // The engines observe the view's lifecycle rather than the fragment's.
            viewLifecycleOwner.lifecycle.run {
                cloudTtsManager?.let { observer -> addObserver(observer) }
                ttsManager?.let { observer -> addObserver(observer) }
            }

            activity?.window?.decorView?.let { decorView ->
                // The keyboard hides the bottom navigation and banner while it shows; only changes
                // are sent, after this insets pass. pendingResult holds the last keyboard state.
                ViewInsetsCompat.setOnApplyWindowInsetsListener(decorView) { v, insets ->
                    val imeVisible = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom > 0
                    // For example, when the keyboard opens, the bottom inset goes from 0 to above
                    // 0, pendingResult goes from false to true, and one hide is posted. Later
                    // passes while the keyboard stays open send nothing.
                    if (pendingResult != imeVisible) {
                        pendingResult = imeVisible
                        // post defers the fragment result until after the current insets dispatch.
                        v.post { if (imeVisible) hideNavAndBanner() else showNavAndBanner() }
                    }
                    insets
                }
            }
        }
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it is removed with the view. The non-premium
     * setup runs once for each view.
     */
    override fun onViewReady() {
        // A spent (or regained) free use redraws the screen's free-usage views.
        viewModel.pendingRequests.observe(viewLifecycleOwner, Observer { initViews() })
        if (!isPremium()) onNonPremiumState()
    }

    /** The screen's binding, under the name the tool screens read it by. */
    var bindingRef: VB?
        get() = binding
        set(value) { binding = value }

    override fun onDestroyView() {
        // A tool screen opened in this one's place has already put its own listener there.
        if (parentFragmentManager.fragments.none { it !== this && it is FreeUsageFragment<*> && it.view != null }) {
            activity?.window?.decorView?.let { decorView ->
                androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
            }
        }
        super.onDestroyView()
        // Clears binding through the property setter after the base teardown.
        bindingRef = null
    }

    /**
     * getSpeechToTextManager creates the lazy manager if it was never used, so this always runs on
     * a manager. The manager is destroyed first, then streaming is stopped, the gRPC channel is
     * shut down and cleared, and the API's coroutine scope is cancelled.
     */
    override fun onDestroy() {
        getSpeechToTextManager().destroy()
        getSpeechToTextManager().speechApi?.let { speechApi ->
            speechApi.tokenRefresher = null
            speechApi.stopStreaming()
            val grpcClient = speechApi.client
            grpcClient.channel?.shutdown()
            grpcClient.channel = null
            // The stub is cleared together with the channel it was built on.
            grpcClient.stub = null
            speechApi.scope.cancel()
        }
        popupDialog?.dismiss()
        popupDialog = null
        cloudTtsManager = null
        ttsManager = null
        // Undoes keepScreenOn for the activity window.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard of whichever view has focus when the screen is paused.
        activity?.currentFocus?.let { view ->
            ExtensionUtils.hideKeyboard(view)
        }
    }

    /**
     * Null when the host is not MainActivity. Callers then treat limits as unset or premium
     * features as not required.
     */
    val uiScreenConfig: DiscountCountConfig? get() = (activity as? MainActivity)?.uiScreenConfig

    /**
     * A free action increases counters.nonPremiumCount. Any other action increases
     * counters.elapsedTime, which is separate from the elapsedTime property below.
     */
    fun recordCount(isFreeAction: Boolean) {
        if (isFreeAction) counters.nonPremiumCount++ else counters.elapsedTime++
    }

    /**
     * Compares the activity's success count with the configured limit. With a limit of 3 and 3
     * successes, a non-premium user is at the limit. Without a config the limit is -1, so a
     * non-premium user is always at it. Premium users never are.
     */
    fun isLimitReached(): Boolean =
        (elapsedTime >= (uiScreenConfig?.freeRequestLimit() ?: -1)) && !isPremium()

    fun keepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun requestTextRecognition(
        listener: TextRecognitionListener,
        function: () -> Unit,
        endpoint: Endpoint
    ) {
        // Scanning is allowed for premium users or when the config does not require premium. A
        // missing config counts as not required. Otherwise the fallback function runs instead.
        if (isPremium() || uiScreenConfig?.requiresPremiumForScan() != true) {
            textRecognitionListener = listener
            val context = context
            val intent: Intent? = if (context == null) {
                null
            } else {
                Intent(context, TextRecognitionActivity::class.java).apply {
                    // Passes the endpoint's key under END_POINT_EXTRA_DATA.
                    putExtra("END_POINT_EXTRA_DATA", endpoint.key)
                }
            }
            textRecognitionCallback.launch(intent)
        } else function.invoke()
    }

    /**
     * The first call creates the manager, using the speech API if Koin has one.
     */
    fun getSpeechToTextManager(): SpeechToTextManager = lazySpeechToTextManager.value as SpeechToTextManager

    /**
     * The host activity's apiSuccessCount. It is 0 for any other host or when detached.
     */
    val elapsedTime: Long
        get() = when (activity) {
            is MainActivity -> (activity as? MainActivity)?.apiSuccessCount ?: 0L
            else -> 0L
        }

    /**
     * Sends true under the shared request key. Whatever listens on the activity's fragment manager
     * for that key hides its navigation and banner.
     */
    open fun hideNavAndBanner() {
        activity?.supportFragmentManager?.apply {
            setFragmentResult(
                "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY",
                bundleOf("SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to true)
            )
        }
    }

    /**
     * Sends false under the same key and bundle key as hideNavAndBanner.
     */
    open fun showNavAndBanner() {
        activity?.supportFragmentManager?.apply {
            setFragmentResult(
                "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY",
                bundleOf("SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to false)
            )
        }
    }

    /**
     * Pauses whichever engine onViewCreated built. The cloud engine pauses through the
     * GoogleCloudTTS held in cloudTts.
     */
    fun pauseVoice() {
        ttsManager?.pause()
        cloudTtsManager?.let { (it.cloudTts.value as GoogleCloudTTS).pause() }
    }

    /**
     * Asks MainActivity's networkObserver to check the network. Any exception is ignored, and
     * other hosts do nothing.
     */
    fun initNetwork() {
        try {
            (activity as? MainActivity)?.let { mainActivity ->
                mainActivity.networkObserver?.proactiveNetworkCheck(mainActivity)
            }
        } catch (e: Exception) {
        }
    }

    private val viewModel: DailyFreeUsage
        get() = lazyViewModel.value

    /** The free tries left today. */
    fun getUsageCount(): Int = DailyFreeUsageHelper.getFreeUsage(viewModel.preference)

    /**
     * Replaces the counters with a fresh Counters instance.
     */
    fun resetCounters() {
        counters = Counters()
    }

    /**
     * Only MainActivity hosts show or hide the banner. On any other host, onHideOrShow is never
     * called.
     */
    fun showOrHideBanner(
        group: ViewGroup?,
        offset: Int,
        onHideOrShow: (Boolean) -> Unit
    ) {
        (activity as? MainActivity)?.showOrHideBanner(group, offset, null, onHideOrShow)
    }

    companion object {
        @JvmStatic
        fun isFreeUsageEnabled(): Boolean {
            // True only when the cached extend-button config allows reward actions and rewarded
            // ads are set to display. A missing config gives false.
            val itemStoreConfig = RemoteConfigs.loadCached(
                RemoteConfigs.extendButtonConfig,
                RemoteConfigParser(26)
            ) as ExtendButtonConfig?
            return itemStoreConfig?.isRewardsAction() == true
                    && RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true
        }
    }

    // Returns true and shows the limit popup when the input is longer than the free limit
    fun checkInputLimit(input: String, endpoint: Endpoint, screen: PageScreen?): Boolean {
        // Premium users are never limited, so they always get false.
        if (!isPremium()) {
            val limit: Int = when (endpoint) {
                Endpoint.GRAMMAR -> AppUtilities.getGrammarLimit(false)
                Endpoint.REPHRASE -> AppUtilities.getRephraseLimit(false)
                Endpoint.EMAIL, Endpoint.EMAIL_REPLY -> AppUtilities.getEmailLimit(false)
                Endpoint.DICTIONARY -> AppUtilities.getDictionaryLimit(false)
                Endpoint.SYNONYM, Endpoint.ANTONYM -> AppUtilities.getSynonymLimit(false)
                Endpoint.EXPAND, Endpoint.SHORTEN -> AppUtilities.getGrammarLimit(false)
                Endpoint.AI_DETECTOR -> {
                    val aiDetector = Endpoint.AI_DETECTOR
                    val endpointSettings = AppUtilities.findEndpointConfig(aiDetector)
                    // Without an endpoint config, 1000 characters is passed as the AI detector
                    // default.
                    CommonUtils.getConfiguredValue(false, aiDetector, endpointSettings?.characterLimit ?: 1000)
                }
                Endpoint.TRANSLATE -> AppUtilities.getTranslateLimit(false)
                Endpoint.HUMANIZE -> AppUtilities.getHumanizeLimit(false)
                else -> AppUtilities.getGrammarLimit(false)
            }
            // Length counts characters. With a limit of 500, a 501-character input shows the popup
            // and returns true. Words are counted only for HUMANIZE, and other endpoints send 0.
            if (input.length > limit) {
                val wordCount = if (endpoint == Endpoint.HUMANIZE) countWords(input) else 0
                // emitShowLimitPopupEvent can drop the event for DICTIONARY, SYNONYM or ANTONYM,
                // yet this still returns true.
                emitShowLimitPopupEvent(endpoint, screen, input.length, wordCount)
                return true
            }
        }
        return false
    }

    fun emitShowLimitPopupEvent(
        endpoint: Endpoint,
        screen: PageScreen? = null,
        textLength: Int,
        wordCount: Int = 0
    ) {
        // Nothing is sent for the three lookup endpoints, for premium users, or when there is no
        // view. The view check comes before viewLifecycleOwner is read.
        if (listOf(
                Endpoint.DICTIONARY,
                Endpoint.SYNONYM,
                Endpoint.ANTONYM
            ).contains(endpoint) || isPremium() || view == null
        ) {
            return
        }
        // The emit runs in the view's lifecycle scope, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            FreeUsageEventBus.emitShowLimitPopup(endpoint, screen, textLength, wordCount)
        }
    }

    fun emitShowLimitPopupForPremiumEvent(endpoint: Endpoint) {
        // Only the three lookup endpoints are filtered. Premium status is not checked, unlike
        // emitShowLimitPopupEvent.
        if (listOf(
                Endpoint.DICTIONARY,
                Endpoint.SYNONYM,
                Endpoint.ANTONYM
            ).contains(endpoint)
        ) {
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            FreeUsageEventBus.emitShowLimitPopupForPremium(endpoint)
        }
    }

    /**
     * Passes the current context, which can be null, to the view model's fillMessage.
     */
    suspend fun checkActionButtonUsage(from: ActionButtonFrom) =
        viewModel.fillMessage(context, from)

    fun showDirectStore(
        condition: DirectStoreFrom,
        endpoint: Endpoint,
        listener: ResultHandler,
        pageName: String? = null
    ) {
        // Stored before the store opens, so requestCallback2 can notify it when the store returns
        // RESULT_OK.
        this.listener = listener
        viewModel.openDirectStore(
            context,
            condition,
            endpoint,
            UsageContext.IN_APP,
            requestCallback2.asIntentConsumer(),
            pageName
        )
    }

    fun showAiDetectorLimit(pageName: String?, listener: LimitResultHandler?) {
        this.listener = listener
        val viewModel = viewModel
        val context = context
        val usageContext = UsageContext.IN_APP
        // With a null listener no launcher is passed, so the store opens without reporting back,
        // and the listener field is cleared.
        val launcher = if (listener != null) requestCallback2 else null
        if (context == null) {
            // The listener is already assigned when this early return happens.
            return
        }
        val value = usageContext.value
        val bundle = Bundle()
        // The bundle carries the page name and the usage context value only when each is non-null.
        if (pageName != null) {
            bundle.putString("KEY_PAGE_NAME", pageName)
        }
        if (value != null) {
            bundle.putString("KEY_USAGE_CONTEXT", value)
        }
        viewModel.directStoreLauncher.launch(
            context,
            DirectStoreFrom.AI_DETECTOR_LIMIT,
            launcher?.asIntentConsumer(),
            bundle,
            pageName,
            usageContext,
            DirectStoreType.AI_DETECTOR_LIMIT.source,
            null,
            null
        )
    }

    /** The screen's part once the user shows as not premium (its upgrade views, limits). */
    open fun onNonPremiumState() {}

    /** What waited on a purchase: the store's answer hands it back to the screen. */
    open fun handlePendingAction() {}

    /** A tool request: [request] runs while the user is premium or has a free use left; otherwise [onLimitReached]. */
    fun submitFeatureRequest(request: () -> Unit, onLimitReached: () -> Unit, endpoint: Endpoint) {
        // Checks only that a free use is left and does not spend one; requestReview records the
        // use. For example, a non-premium user with 1 use left runs request, and one with 0 runs
        // onLimitReached.
        endPoint = endpoint
        if (isPremium() || getUsageCount() > 0) request() else onLimitReached()
    }

    /**
     * Opens the reward ads page through the view model, with the in-app usage context.
     */
    fun showRewardAds(pageName: String?) {
        viewModel.openRewardAdsPage(context, pageName, UsageContext.IN_APP)
    }

    fun checkAndStartVoiceInput(endpoint: Endpoint, function: () -> Unit): Boolean {
        // Returns true only when listening has been scheduled.
        val context = context ?: return false
        permissionCheck?.let {
            // When the permission is missing, the request is launched after 200 ms and false is
            // returned. After a grant, the next tap starts listening.
            if (!it.invoke()) {
                onDelay(200L) { invokeSafely { requestMultiplePermission?.launch(getRequiredPermissions(context)) } }
                return false
            }
        }
        // Same rule as scanning: premium users, or a config that does not require premium, can use
        // voice. A missing config counts as not required. Otherwise the fallback runs.
        if (isPremium() || uiScreenConfig?.requiresPremiumForVoice() != true) {
            val manager = getSpeechToTextManager()
            // The original reported manager.checkReady to tracking (EndpointTracker, in no copy); not tracked here.
            onDelay(300L) {
                lifecycleScope.launch {
                    manager.speechApi?.init()
                    voiceListener?.let { manager.startListening(it) }
                }
            }
            return true
        } else {
            function.invoke()
            return false
        }
    }

    fun stopVoiceInput(lastTextResult: String?) {
        getSpeechToTextManager().stopListening()
        // The listener hears the end: all that was heard as the full text ("" when nothing was) and
        // no new piece, as each piece came in already.
        val heard = getSpeechToTextManager().lastText.orEmpty()
        onMainScope { voiceListener?.onVoiceToText("", heard, true) }
        // Cleared after it is read, so the next session starts with empty text.
        getSpeechToTextManager().lastText = null
        // Streaming stops after the listener has been given the final text.
        getSpeechToTextManager().speechApi?.stopStreaming()
    }

    fun speakText(text: String?) {
        // Null or empty text is ignored. The engine is the manager created for the view.
        if (!text.isNullOrEmpty()) {
            // Only one engine exists per view, and after onDestroy both are null, so nothing is
            // spoken then.
            if (cloudTtsManager != null) {
                cloudTtsManager?.textToSpeak(text)
            } else {
                ttsManager?.speak(text)
            }
        }
    }

    /**
     * Spends one free use and pushes false to pendingRequests. The observer from onViewReady then
     * calls initViews again.
     */
    fun requestReview() {
        viewModel.run {
            DailyFreeUsageHelper.usedFreeUsage(preference)
            pendingRequests.setValue(false)
        }

        // The in-app review runs only when no free uses are left after this one and the cached
        // rating config enables it. A missing config skips it.
        if (getUsageCount() <= 0 && (RemoteConfigs.loadCached(
                RemoteConfigs.ratingReviewConfig,
                RemoteConfigParser(25)
            ) as RatingReviewConfig?)?.isDisplayInAppReviewAfterLastFreeUsage == true
        ) {
            val activity = activity
            val context = context
            val onNext = {}
            // Any exception from creating the review manager or requesting the flow is ignored,
            // and no review is shown.
            try {
                if (activity != null && context != null) {
                    val reviewManager = ReviewManagerFactory.create(context)
                    reviewManager.requestReviewFlow()
                        .addOnCompleteListener(ReviewCompleteListener(reviewManager, activity, onNext, 13))
                }
            } catch (e: Exception) {
            }
        }
    }
}
