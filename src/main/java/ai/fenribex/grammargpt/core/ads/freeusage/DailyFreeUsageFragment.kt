/*
 * Base screen for features with limited free requests: it gates voice input, image text
 * recognition and the text recognition screen on premium status and the screen config, and sends
 * blocked users to store or reward flows. A picked image goes through the picker, the cropper and
 * on-device recognition before reaching textRecognitionLauncherListener; voice goes through
 * SpeechToTextManager and SpeechListenerAdapter to voiceListener. Each listener is stored in a
 * field just before its launch, so the latest caller gets the result. It also installs an IME
 * insets listener on the activity decor view and manages the keep-screen-on flag, which is cleared
 * in onDestroy.
 */
package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.PopupFlowBusHandler
import ai.fenribex.grammargpt.core.common.ext.invokeSafely
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.common.ext.runAfterDelay
import ai.fenribex.grammargpt.core.common.ext.runOnMainScope
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.base.DetailAnimBaseFragment
import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import ai.fenribex.grammargpt.core.voice.TextToSpeechGCP
import ai.fenribex.grammargpt.core.voice.TextToSpeechTTS

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import co.solvaza.library.extension.toast

import com.android.billingclient.api.Purchase
import com.canhub.cropper.CropImageContract
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import unnamed.AppLogger
import unnamed.AnalyticsLogger
import unnamed.AttemptCounter
import unnamed.ComponentScopes
import unnamed.CoroutineBuilders
import unnamed.CropOptionsFactory
import unnamed.CropRequest
import unnamed.DialogHelper
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreListener
import unnamed.EndpointResolver
import unnamed.ImeVisibleListener
import unnamed.KeyboardHelper
import unnamed.PermissionHelper
import unnamed.PopupCodeResolver
import unnamed.PopupFlowEvent
import unnamed.RatingHelper
import unnamed.RewardPolicy
import unnamed.S60
import unnamed.TextRecognitionListener
import unnamed.TrackingHelper
import unnamed.UiScreenConfig
import unnamed.UsageTracker
import unnamed.VoiceListener

/**
 * Subclasses supply setupView and updateFreeUsage; updateFreeUsage runs on every usageLiveData
 * emission once setupDataObserver has run.
 */
abstract class DailyFreeUsageFragment<VB : ViewBinding>(clazz: Class<VB>) :
    DetailAnimBaseFragment<VB>(clazz) {

    companion object {
        const val LOG_TAG = "DailyFreeUsageFragment"
        const val TIME_OUT: Long = 8000
    }

    /**
     * Both helpers are resolved from the fragment's component scope on first access. onDestroy
     * touches speechToTextManager, so it is created there even if voice was never used.
     */
    private val dailyFreeUsageImpl: DailyFreeUsageImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ComponentScopes.scopeOf(this).get(DailyFreeUsageImpl::class, null, null)
    }
    private val speechToTextManager: SpeechToTextManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ComponentScopes.scopeOf(this).get(SpeechToTextManager::class, null, null)
    }

    /**
     * Counts successes and failures through increaseAttemptCount; resetAttemptCount swaps in a
     * fresh counter rather than zeroing this one.
     */
    var attemptCount: AttemptCounter = AttemptCounter()

    abstract override fun setupView(savedInstanceState: Bundle?)
    abstract fun updateFreeUsage()

    open fun updateTheme() {

    }

    private var alertPermissionDialog: AlertDialog? = null
    /**
     * While true, a back press opens the cancel-request dialog instead of leaving; setRequesting
     * is the only writer.
     */
    private var isRequesting = false

    var isImeVisible = false
    /**
     * Last IME state seen by the insets listener, kept apart from isImeVisible so repeated insets
     * with an unchanged state do not post again.
     */
    private var lastImeVisible: Boolean? = null

    private var requestVoicePermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Returns true when no permission from permissionNeeded is still missing; startVoice treats a
     * null listener as granted.
     */
    private var permissionListener: (() -> Boolean)? = null
    /**
     * Set only by startUploadImage and read for analytics in detectTextFromUri; the text
     * recognition screen gets its endpoint through the intent instead.
     */
    private var currentEndpoint: Endpoint? = null

    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires. Only RESULT_OK reaches the listener stored by the most
     * recent store call.
     */
    private val resultDirectStoreLauncherUpgrade = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            directStoreLauncherUpgradeListener?.onUpgraded()
        }
    }

    internal var textRecognitionLauncherListener: TextRecognitionListener? = null
    private val resultTextRecognitionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Both extras may be null; they are forwarded as they are, and the QUOTA_LIMIT
            // interstitial follows every successful return.
            val resultText = result.data?.getStringExtra("DATA_TEXT_RECOGNITION_RESULT")
            val source = result.data?.getStringExtra("DATA_TEXT_RECOGNITION_SOURCE")
            textRecognitionLauncherListener?.onTextResult(resultText, source)
            showInterstitialAds(EventInterstitialAds.QUOTA_LIMIT)
        }
    }

    /**
     * A cancelled pick gives a null Uri and ends the flow; a picked image goes straight to the
     * cropper with default options built from the current context.
     */
    private val resultChooseImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            uri?.let { pickedUri ->
                context?.let { ctx ->
                    resultCropImageLauncher.launch(
                        CropRequest(
                            uri = pickedUri,
                            options = CropOptionsFactory.defaultOptions(ctx)
                        )
                    )
                }
            }
        }

    /**
     * Launched only from the picker callback above; only a result passing the check and carrying a
     * value goes on to text detection.
     */
    private val resultCropImageLauncher =
        registerForActivityResult(CropImageContract()) { result ->
            if (result.k()) {
                result.i()?.let { detectTextFromUri(it) }
            }
        }

    /**
     * Detection runs in lifecycleScope with the context from S60.b(). Each outcome relaunches with
     * S60.c() before touching the listener, and every path sets loading back to false.
     */
    private fun detectTextFromUri(uri: Uri) {
        val context = this.context ?: return

        // With no endpoint stored, an empty key is handed to EndpointResolver for all three
        // analytics events.
        val endpoint = currentEndpoint?.key ?: ""
        AnalyticsLogger.trackTextRecognitionStart(EndpointResolver.resolve(endpoint))

        textRecognitionLauncherListener?.setLoading(true)
        CoroutineBuilders.launch(lifecycleScope, S60.b()) {

            try {
                // Loading a file Uri can throw IOException, which lands in the catch block below
                // and is reported as a failure.
                val image = InputImage.fromFilePath(context, uri)

                // Khởi tạo recognizer
                val recognizer =
                    TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

                // Xử lý ảnh
                recognizer.process(image)
                    .addOnSuccessListener { visionText ->
                        CoroutineBuilders.launch(
                            lifecycleScope,
                            S60.c()
                        ) {
                            textRecognitionLauncherListener?.onTextRecognized(visionText.text)
                            textRecognitionLauncherListener?.setLoading(false)
                            AnalyticsLogger.trackTextRecognitionSuccess(EndpointResolver.resolve(endpoint))
                        }
                    }
                    .addOnFailureListener { e ->
                        CoroutineBuilders.launch(
                            lifecycleScope,
                            S60.c()
                        ) {
                            textRecognitionLauncherListener?.setLoading(false)
                            AnalyticsLogger.trackTextRecognitionFailure(
                                EndpointResolver.resolve(endpoint),
                                message = e.message.toString()
                            )
                        }
                    }
                    .addOnCompleteListener { recognizer.close() }

            } catch (e: Exception) {
                CoroutineBuilders.launch(
                    lifecycleScope,
                    S60.c()
                ) {
                    textRecognitionLauncherListener?.setLoading(false)
                    AnalyticsLogger.trackTextRecognitionFailure(
                        EndpointResolver.resolve(endpoint),
                        message = e.message.toString()
                    )
                }
            }
        }
    }

    internal var voiceListener: VoiceListener? = null

    private var dialogCancelRequest: AlertDialog? = null
    private var directStoreLauncherUpgradeListener: DirectStoreListener? = null

    private var imeVisibleListener: ImeVisibleListener? = null

    //text to voice GCP
    private var textToSpeechGCP: TextToSpeechGCP? = null

    //text to voice TTS
    private var textToSpeechTTS: TextToSpeechTTS? = null

    /**
     * Adapter that forwards speech results to whatever voiceListener holds at the moment of the
     * callback.
     */
    internal val speechToTextManagerListener = SpeechListenerAdapter(this)

    /**
     * Enabled from the start, so once onCreate has registered it, it intercepts every back press
     * while the fragment is at least started and sends it through handleGoBack.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleGoBack()
            }
        }

    /**
     * Any previous dialog is dismissed first so only one is tracked. Choosing yes leaves the
     * screen without clearing isRequesting.
     */
    private fun showDialogCancelRequest() {
        val context = this.context ?: return
        dialogCancelRequest?.dismiss()
        dialogCancelRequest =
            MaterialAlertDialogBuilder(
                context,
                R.style.AlertDialogThemeNormal
            )
                .setMessage(context.getString(R.string.title_dialog_cancel_request))
                .setPositiveButton(
                    context.getString(R.string.yes)
                ) { dialog, _ ->
                    dialog.dismiss()
                    navigateBack()
                }
                .setNegativeButton(
                    context.getString(R.string.no)
                ) { dialog, _ ->
                    dialog?.dismiss()
                }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner ties the callback to its lifecycle, so it is removed
        // automatically when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        // Both the permission launcher and permissionListener are set only when a context exists
        // at this point.
        val context = this.context ?: return
        // Three outcomes: all granted lets voiceListener continue, a permanent denial shows a
        // toast, and a plain denial opens the settings dialog.
        requestVoicePermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                handlePermissions(
                    result = result,
                    onAllPermissionsGranted = {
                        voiceListener?.onPermissionGranted()
                    },
                    onAnyPermissionPermanentlyDenied = {
                        context.toast(getString(R.string.recording_is_unavailable))
                    },
                    onAnyPermissionDenied = {
                        alertVoiceDialogRequestPermission()
                    }
                )
            }
        permissionListener = { permissionNeeded(context).isEmpty() }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context ?: return
        val context1 = context.applicationContext

        // Only one speech engine is created, chosen by remote config; textToSpeak reads the same
        // flag to pick which one to call.
        if (DirectStoreConfigFactory.isGcpTextToSpeechEnabled()) {
            textToSpeechGCP = TextToSpeechGCP(context1, lifecycleScope)
        } else {
            textToSpeechTTS = TextToSpeechTTS(context1)
        }
        // observe lifecycle
        textToSpeechGCP?.let { viewLifecycleOwner.lifecycle.addObserver(it) }
        textToSpeechTTS?.let { viewLifecycleOwner.lifecycle.addObserver(it) }

        // observe bàn phím
        activity?.window?.decorView?.let { rootView ->
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
                val newVisibility = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom > 0

                // Example: a bottom IME inset of 840 px means visible and 0 means hidden; the
                // state is recorded at once, but the listener is notified in a post after the
                // insets pass.
                if (lastImeVisible != newVisibility) {
                    lastImeVisible = newVisibility
                    v.post {
                        isImeVisible = newVisibility
                        imeVisibleListener?.onVisibilityChanged(isImeVisible)
                        AppLogger.log("LOG_IME", "imeVisible changed: $isImeVisible")
                    }
                }

                // Insets are returned unchanged so they are not consumed here.
                insets
            }
        }

        updateTheme()
    }

    /**
     * Undoes keepScreenOn so the flag does not outlast this fragment on the shared activity
     * window.
     */
    private fun clearWindowFlags() {
        val activity = this.activity ?: return
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun pauseTextToVoice() {
        textToSpeechTTS?.pause()
        textToSpeechGCP?.pauseTextToVoice()
    }

    /**
     * Releases the recorder and its speech API, drops the permission dialog and the engine
     * references, then clears keep-screen-on before the superclass teardown.
     */
    override fun onDestroy() {
        speechToTextManager.release()
        speechToTextManager.speechApi?.release()

        alertPermissionDialog?.dismiss()
        alertPermissionDialog = null

        textToSpeechGCP = null
        textToSpeechTTS = null

        clearWindowFlags()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener belongs to the destroyed view, so stale callbacks from the adapter are
        // dropped.
        voiceListener = null
        // A screen opened in this one's place has already put its own listener there.
        if (parentFragmentManager.fragments.none { it !== this && it is DailyFreeUsageFragment<*> && it.view != null }) {
            activity?.window?.decorView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        }
    }

    /**
     * The result launcher is passed only when a listener is given, so without one a purchase never
     * triggers onUpgraded.
     */
    fun showDirectStoreAiDetector(
        pageName: String?,
        listener: DirectStoreListener? = null
    ) {
        directStoreLauncherUpgradeListener = listener
        dailyFreeUsageImpl.openAiDetectorLimit(
            context,
            pageName,
            UsageContext.IN_APP,
            null,
            if (listener != null) resultDirectStoreLauncherUpgrade else null
        )
    }

    /**
     * Same contract as showDirectStoreAiDetector, with the word totals passed on for the
     * character-limit store.
     */
    fun showDirectStoreAiDetectorLimitHit(
        pageName: String?,
        totalWords: Int,
        checkedWords: Long,
        listener: DirectStoreListener? = null
    ) {
        directStoreLauncherUpgradeListener = listener
        dailyFreeUsageImpl.openCharacterLimitAiDetector(
            context,
            pageName,
            UsageContext.IN_APP,
            totalWords,
            checkedWords,
            null,
            if (listener != null) resultDirectStoreLauncherUpgrade else null
        )
    }

    /**
     * No listener or launcher is passed, so this flow reports nothing back to the fragment.
     */
    fun showDirectStoreRewardedAds(pageName: String?) {
        dailyFreeUsageImpl.openRewardAds(
            context,
            pageName,
            UsageContext.IN_APP,
            null
        )
    }

    // REGION NAVIGATION
    fun navigateToTextRecognition(
        listener: TextRecognitionListener,
        callbackDirectStore: (() -> Unit)? = null,
        endpoint: Endpoint
    ) {
        // Only non-premium users with the feature blocked in the screen config are diverted; the
        // stored listener then stays as it was.
        if (isPremiumAccount().not()) {
            if (getUiScreenConfig()?.isTextRecognitionBlocked() == true) {
                callbackDirectStore?.invoke()
                return
            }
        }

        textRecognitionLauncherListener = listener
        resultTextRecognitionLauncher.launch(TextRecognitionActivity.newIntent(context, endpoint))
    }
    // END REGION NAVIGATION

    // REGION speak
    fun startVoice(
        endpoint: Endpoint,
        callbackDirectStore: (() -> Unit)? = null
    ): Boolean {
        // Returns false when a permission request was scheduled or the feature is blocked, and
        // true once recording has been scheduled.
        val context = this.context ?: return false
        // Permission is checked before the premium gate, so a user without the microphone
        // permission sees the prompt before any store redirect.
        val isGranted = permissionListener?.invoke() ?: true

        if (isGranted.not()) {
            // The request is delayed 200 ms and wrapped in invokeSafely; a null launcher means
            // nothing is requested.
            runAfterDelay(200L) {
                invokeSafely {
                    val permissions = permissionNeeded(context)
                    requestVoicePermissionLauncher?.launch(permissions)
                }
            }
            return false
        }

        if (isPremiumAccount().not()) {
            if (getUiScreenConfig()?.isVoiceBlocked() == true) {
                callbackDirectStore?.invoke()
                return false
            }
        }

        // Kiểm tra xem có thể ghi âm được không
        speechToTextManager.checkAvailability { isAvailable ->
            // Ghi log
            TrackingHelper.trackVoiceAvailability(
                endpoint = endpoint,
                isAvailable = isAvailable
            )
        }


        // Recording starts 300 ms later in lifecycleScope: the speech API is initialized first,
        // then recording begins with the adapter as listener.
        runAfterDelay(300L) {
            CoroutineBuilders.launch(lifecycleScope) {
                // 2. Khởi tạo trình nhận diện giọng nói và bắt đầu ghi âm
                speechToTextManager.speechApi?.initialize()
                speechToTextManager.startRecording(listener = speechToTextManagerListener)
            }
        }
        return true
    }

    /**
     * Stops recording, reports getRecognizedText, or an empty string when that is null, to
     * voiceListener as a final result, then clears the text and cancels recognition.
     */
    fun stopVoice(logSource: String? = null, immediately: Boolean = false) {
        speechToTextManager.stopRecording("stopVoice $logSource", immediately)
        runOnMainScope {
            voiceListener?.onResult(
                speechToTextManager.getRecognizedText() ?: "",
                true
            )
        }
        speechToTextManager.clearRecognizedText()
        speechToTextManager.speechApi?.cancelRecognition()
    }

    fun startChooseImageIntentForResult() {
        resultChooseImageLauncher.launch(
            PickVisualMediaRequest(
                mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
            )
        )
    }

    /**
     * Same gate as navigateToTextRecognition; the endpoint is stored here because the image path
     * logs analytics in this fragment.
     */
    fun startUploadImage(
        listener: TextRecognitionListener,
        callbackDirectStore: (() -> Unit)? = null,
        endpoint: Endpoint
    ) {
        if (isPremiumAccount().not()) {
            if (getUiScreenConfig()?.isTextRecognitionBlocked() == true) {
                callbackDirectStore?.invoke()
                return
            }
        }

        textRecognitionLauncherListener = listener
        currentEndpoint = endpoint
        startChooseImageIntentForResult()
    }

    /**
     * Null or empty text is ignored; if the chosen engine has not been created yet, the safe call
     * does nothing.
     */
    fun textToSpeak(result: String?) {
        if (result.isNullOrEmpty()) return

        if (DirectStoreConfigFactory.isGcpTextToSpeechEnabled()) textToSpeechGCP?.textToSpeak(result) else textToSpeechTTS?.speak(
            result
        )
    }

    // END REGION speak

    fun timesOpenApp(): Int = (activity as? MainActivity)?.timesOpenApp() ?: 0

    /**
     * Example: limit 5 with 5 successful requests on a non-premium account gives true, 4 gives
     * false. With no config the threshold is -1, so any count passes.
     */
    fun isShowLimitedMessage(): Boolean =
        numberRequestSuccessfulApi() >= (getUiScreenConfig()?.requestLimit() ?: -1) && isPremiumAccount()
            .not()

    fun getUiScreenConfig(): UiScreenConfig? = (activity as? MainActivity)?.getUiScreenConfig()

    /**
     * Both the remote reward-ads config and RewardPolicy must be enabled; a missing config means
     * false.
     */
    fun isActionToRewards(): Boolean {
        val remoteConfig = DirectStoreConfigFactory.rewardAdsConfig()
        return remoteConfig?.isEnabled() == true && RewardPolicy.isEnabled()
    }

    fun getPurchasedItem(): Purchase? {
        return (activity as? MainActivity)?.getPurchasedItem()
    }

    /**
     * Suspends while DailyFreeUsageImpl builds the message; it is called with the context and no
     * received message.
     */
    suspend fun fillMessage(actionButtonFrom: ActionButtonFrom = ActionButtonFrom.GENERATE): SpannableStringBuilder? {
        return dailyFreeUsageImpl.fillMessage(
            activity = context,
            receiveMessage = null,
            from = actionButtonFrom,
        )
    }

    fun increaseAttemptCount(isSuccess: Boolean) {
        if (isSuccess) {
            attemptCount.successes = attemptCount.successes + 1
        } else {
            attemptCount.failures = attemptCount.failures + 1
        }
    }

    fun resetAttemptCount() {
        attemptCount = AttemptCounter()
    }

    /**
     * Clearing the flag also closes an open cancel-request dialog, since the request it asked
     * about has finished.
     */
    fun setRequesting(isRequest: Boolean) {
        isRequesting = isRequest
        if (!isRequest) {
            if (dialogCancelRequest != null && dialogCancelRequest!!.isShowing) {
                dialogCancelRequest?.dismiss()
            }
        }
    }

    fun setVoiceListener(listener: VoiceListener) {
        voiceListener = listener
    }

    fun setImeChangeListener(l: ImeVisibleListener) {
        imeVisibleListener = l
    }

    /**
     * Dictionary, synonym and antonym never show the limit popup, and neither do premium users.
     * Must be called while the view exists, because it uses viewLifecycleOwner.
     */
    fun emitShowLimitPopupEvent(endpoint: Endpoint, pageScreen: PageScreen? = null) {
        if (endpoint in listOf(Endpoint.DICTIONARY, Endpoint.SYNONYM, Endpoint.ANTONYM)) return
        if (isPremiumAccount()) return
        CoroutineBuilders.launch(viewLifecycleOwner.lifecycleScope) {
            // An explicit pageScreen wins; otherwise grammar, rephrase and both email endpoints
            // map to a screen, and anything else is tracked with null.
            val finalPageScreen = pageScreen ?: when (endpoint) {
                Endpoint.GRAMMAR -> PageScreen.GRAMMAR
                Endpoint.REPHRASE -> PageScreen.PARAPHRASE
                Endpoint.EMAIL, Endpoint.EMAIL_REPLY -> PageScreen.EMAIL
                else -> null
            }
            UsageTracker.trackLimitReached(endpoint, UsageContext.IN_APP, finalPageScreen)
            // The first popup is resolved as non-optional and the second as optional, then both
            // are emitted together in one event.
            val firstCode = PopupCodeResolver.resolvePopupCode(
                isOptionalPopup = false,
                endpoint = endpoint,
            )
            val secondCode = PopupCodeResolver.resolvePopupCode(
                isOptionalPopup = true,
                endpoint = endpoint,
            )
            PopupFlowBusHandler.emit(
                PopupFlowEvent(
                    firstPopupCode = firstCode,
                    secondPopupCode = secondCode,
                    endpoint = endpoint,
                )
            )
        }
    }

    /**
     * Premium variant: the same exclusions apply, nothing is tracked, and both popups are resolved
     * as optional.
     */
    fun emitShowLimitPopupForPremiumEvent(endpoint: Endpoint) {
        if (endpoint in listOf(Endpoint.DICTIONARY, Endpoint.SYNONYM, Endpoint.ANTONYM)) return
        CoroutineBuilders.launch(viewLifecycleOwner.lifecycleScope) {
            val firstCode = PopupCodeResolver.resolvePopupCode(
                isOptionalPopup = true,
                endpoint = endpoint,
            )
            val secondCode = PopupCodeResolver.resolvePopupCode(
                isOptionalPopup = true,
                endpoint = endpoint,
            )
            PopupFlowBusHandler.emit(
                PopupFlowEvent(
                    firstPopupCode = firstCode,
                    secondPopupCode = secondCode,
                    endpoint = endpoint,
                )
            )
        }
    }

    override fun permissionNeeded(context: Context): Array<String> =
        PermissionHelper.requiredPermissions(context)

    /**
     * The dialog is built once and reused; a call while it is showing does nothing.
     */
    private fun alertVoiceDialogRequestPermission() {
        val context = this.context ?: return
        if (alertPermissionDialog?.isShowing == true) return
        if (alertPermissionDialog == null) {
            alertPermissionDialog =
                DialogHelper.showPermissionDialog(
                    context,
                    title = getString(R.string.permission),
                    message = getString(R.string.ai_grammar_check_does_not_have_access_to_your_microphone_you_can_enable_access_in_privacy_settings),
                    positiveText = getString(R.string.device_settings),
                    negativeText = getString(R.string.cancel)
                )
        }
        alertPermissionDialog?.show()
    }

    /**
     * Both methods post the same request key on the activity's fragment manager; the boolean is
     * true here and false in onShowBottomNavigation.
     */
    open fun onHideBottomNavigation() {
        activity?.supportFragmentManager?.setFragmentResult(
            "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY",
            bundleOf("SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to true)
        )
    }

    open fun onShowBottomNavigation() {
        activity?.supportFragmentManager?.setFragmentResult(
            "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY",
            bundleOf("SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to false)
        )
    }

    /**
     * While a request is in flight, a back press asks for confirmation instead of leaving.
     */
    override fun handleGoBack() {
        if (isRequesting) {
            showDialogCancelRequest()
            return
        }

        super.handleGoBack()
    }

    /**
     * Paired with clearWindowFlags in onDestroy, which removes the flag again.
     */
    fun keepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun setupDataObserver() {
        super.setupDataObserver()
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        dailyFreeUsageImpl.usageLiveData.observe(viewLifecycleOwner) {
            updateFreeUsage()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment pauses, such as when another screen opens over
        // it.
        activity?.let { KeyboardHelper.hideKeyboard(it) }
    }

    fun numberRequestSuccessfulApi(): Long =
        (activity as? MainActivity)?.numberRequestSuccessfulApi() ?: 0L

    /**
     * Any exception from the host's check is swallowed, and a non-MainActivity host does nothing.
     */
    fun proactiveNetworkCheck() {
        try {
            (activity as? MainActivity)?.proactiveNetworkCheck()
        } catch (e: Exception) {
            // failures of the check are ignored
        }
    }

    fun displayInlineBannerAds(
        viewGroup: ViewGroup?,
        maxWidth: Int,
        adsUnitId: String? = null,
        onHideOrShow: (Boolean) -> Unit
    ) {
        (activity as? MainActivity)?.displayInlineBannerAds(
            viewGroup,
            maxWidth,
            adsUnitId,
            onHideOrShow
        )
    }

    /**
     * Records one non-premium use, then passes the remaining free tries to RatingHelper to decide
     * whether to ask for a rating.
     */
    fun usedFreeUsage() {
        dailyFreeUsageImpl.updateUsage(isPremium = false)
        val quota = getFreeUsage()
        if (RatingHelper.shouldShowRating(quota)) {
            RatingHelper.showRating(activity, context) {
                // nothing to do after the rating flow
            }
        }
    }

    fun getFreeUsage(): Int {
        return dailyFreeUsageImpl.remainingFreeTries
    }

    /**
     * A listener is required, so unlike the other store entry points the result launcher is always
     * passed.
     */
    fun openDirectStoreWithLimit(
        condition: DirectStoreFrom,
        endpoint: Endpoint,
        listener: DirectStoreListener
    ) {
        directStoreLauncherUpgradeListener = listener
        dailyFreeUsageImpl.openDirectStoreForEndpoint(
            activity = context,
            from = condition,
            endpoint = endpoint,
            usageContext = UsageContext.IN_APP,
            launcher = resultDirectStoreLauncherUpgrade
        )
    }
}
