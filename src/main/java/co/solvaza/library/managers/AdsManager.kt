/*
 * Manages Google Mobile Ads banner, interstitial, rewarded and app-open ads for one context, gated
 * by network availability, the adsEnabled flag and the user-messaging consent state.
 * initInterstitialAds or initPrivate must run first: they reset the shared AdLoadState in
 * adStateStore and mark it initialized on the main thread, and every full-screen loader reports
 * false until then. Each loader then guards against a duplicate request through its per-type
 * LOADING state and gives up after its retry counter passes two. Loaded ads land in the nullable
 * ad fields, which act as a cache, and the banner path keeps the current container on
 * containerStack.
 */
package co.solvaza.library.managers

import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import co.solvaza.library.extension.isNetworkAvailable
import co.solvaza.library.extension.logCustom
import co.solvaza.library.extension.ExtensionUtils.logDebug
import co.solvaza.library.extension.ExtensionUtils.logException
import co.solvaza.library.extension.ExtensionUtils.runOnMainThread
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.Objects
import java.util.Stack
import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.AdLoadState
import unnamed.AdStateHolder
import unnamed.BannerAdListener
import unnamed.BannerPaidEventListener
import unnamed.InterstitialAdLoadListener
import unnamed.BannerExtraTrackingInfo
import unnamed.ConsentInfoUpdateFailure
import unnamed.ConsentInfoUpdateSuccess
import unnamed.ViewGroups

class AdsManager
    (
    var context: Context,
    var adsInterstitialAdThreshold: Map<String, Int>,
    val interstitialUnitId: String,
    val nativeUnitId: String?,
    var rewardedUnitId: String?,
    var openAppUnitId: String?,
    val bannerIdHashMap: HashMap<*, *>
) {
    // The banner that refreshBannerAds attaches to an empty container, but only while it has no
    // parent.
    var bannerAd: AdView? = null
    // The banner last reloaded by refreshBannerAds, compared by hashCode to decide whether the
    // container's banner is new.
    var previousBannerAd: AdView? = null
    var refreshTimer: Timer? = null
    // Stored by initBannerAds so the banner listener can report banner load results after the call
    // returns.
    var bannerCallback: ((TypeAds, TypeLoadAds) -> Unit)? = null

    // Supplies mediation extras for each ad type; every request builder adds each returned class
    // and bundle pair as a network extras bundle, and a null provider or null list adds none.
    var extrasProvider: ((TypeAds) -> ArrayList<Pair<Class<out MediationExtrasReceiver>, Bundle>>?)? = null
    var adSize: AdSize? = null

    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedAd? = null
    var appOpenAd: AppOpenAd? = null
    var nativeAd: NativeAd? = null

    /** The shown interstitial's callback; the loaded ad reports to it. */
    var adEventListener: FullScreenContentCallback? = null
        set(value) {
            field = value
            // Only the interstitial present at assignment gets the callback; a later-loaded ad
            // does not receive it from this setter.
            interstitialAd?.fullScreenContentCallback = value
        }
    /** True while an app-open ad is on screen. */
    var isShowingAd = false
    /** The banner unit id by location, and the one used without a location. */
    val admobBidding: Map<String, String> get() = bannerIdHashMap.entries.associate { it.key.toString() to it.value.toString() }
    val interBidding: String get() = nativeUnitId.orEmpty()

    // Assigned on each app-open load attempt in loadOpenAppAds; reading it before the first
    // attempt throws UninitializedPropertyAccessException.
    lateinit var loadCallback: AppOpenLoadCallback

    var isInitInterstitialAds: Boolean = false
    var lastShownTime = 0L
    var lastRewardTime = 0L

    var adsEnabled: Boolean = true
    var useTestAds: Boolean = false

    val adsMap = LinkedHashMap<String, Int>()
    val adStateStore: AdStateHolder = AdStateHolder(AdLoadState())

    // Retry counters start at 1; loaders reject a request once the value exceeds 2 and reset it to
    // 1, so 1 and 2 pass and 3 fails.
    val interstitialRetryCount: AtomicInteger = AtomicInteger(1)
    val openAppRetryCount: AtomicInteger = AtomicInteger(1)
    val rewardedRetryCount: AtomicInteger = AtomicInteger(1)

    //banner
    val bannerRetryCount: AtomicInteger = AtomicInteger(1)
    val nativeRetryCount: AtomicInteger = AtomicInteger(1)

    // Only initInterstitialAds writes these flags within this class.
    var bannerLoadable: Boolean = true
    var interstitialLoadable: Boolean = true
    var openAppLoadable: Boolean = true
    var nativeLoadable: Boolean = true
    var rewardedLoadable: Boolean = true

    // The top of the stack is treated as the current banner container by refreshBannerAds and by
    // initBannerAds when no container is passed.
    val containerStack = Stack<ViewGroup>()

    fun refreshBannerAds(callback: (TypeAds, TypeLoadAds) -> Unit) {
        // Read outside the lock, so the container used is the one on top when the call starts.
        val admobContainer = if (containerStack.isNotEmpty()) containerStack.peek() else null

        // The lock covers only the branch choice; the view work is posted to the main thread and
        // runs after the lock is released.
        synchronized(this@AdsManager) {
            when {
                admobContainer == null -> {
                    runOnMainThread {
                        callback(TypeAds.BANNER, TypeLoadAds.LOAD_FAIL)
                    }
                }
                // The container already holds a view, so it is reused rather than replaced.
                admobContainer.childCount > 0 -> {
                    // Only present once a banner has been added to the container
                    val currentAdView = try {
                        // A first child that is not an AdView makes the cast throw, which is
                        // turned into null and reported as a failure.
                        ViewGroups.firstChild(admobContainer) as AdView
                    } catch (e: Exception) {
                        null
                    }

                    when {
                        // If cannot retrieve the current ad from the container, callback error
                        currentAdView == null -> {
                            runOnMainThread {
                                callback(TypeAds.BANNER, TypeLoadAds.LOAD_FAIL)
                            }
                        }
                        // If the current ad view differs from the previous ad view, reload current
                        currentAdView.hashCode() != (previousBannerAd?.hashCode() ?: 0) -> {
                            runOnMainThread {
                                // Reads the child again on the main thread, since the container
                                // may have changed between the check and this posted block.
                                val adView = ViewGroups.firstChild(admobContainer) as? AdView
                                previousBannerAd = adView
                                adView?.loadAd(getBannerAdRequest())
                            }
                        }
                        // If it is the same, do nothing.
                    }
                }
                else -> {
                    runOnMainThread {
                        val adView = bannerAd
                        // An AdView already inside another parent cannot be added again, so that
                        // case is reported as a failure.
                        if (adView != null && adView.parent == null) {
                            admobContainer.addView(adView)
                            adView.loadAd(getBannerAdRequest())
                        } else {
                            callback(TypeAds.BANNER, TypeLoadAds.LOAD_FAIL)
                        }
                    }
                }
            }
        }
    }

    // Each call creates its own scope on the main dispatcher; the counter is raised just before
    // the task runs, so three such calls move it from 1 to 4, and the loader check fails once it
    // reaches 3.
    fun taskExecutionRetryPolicy(retryCount: AtomicInteger, task: () -> Unit) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            retryCount.incrementAndGet()
            task()
        }
    }

    // Enables banner, interstitial and app-open loading, disables native and rewarded, then
    // initializes the SDK only when ads are enabled and consent allows requests.
    fun initInterstitialAds() {
        bannerLoadable = true
        interstitialLoadable = true
        openAppLoadable = true
        nativeLoadable = false
        rewardedLoadable = false

        if (adsEnabled && canRequestAds()) {
            logDebug("Interstitial Ads init", "CUSTOM_LOG")
            initPrivate(null)
        }
    }

    fun loadInterstitialAds(listener: ((Boolean) -> Unit)? = null) {
        // The value 6 is passed unchanged to InterstitialAdLoadListener, with no override
        // callback.
        loadInterstitialAdInternal(6, listener, null)
    }

    // A preset adSize wins; otherwise the container width in pixels is used, falling back to the
    // screen width when the container is not laid out yet (width 0).
    fun getAdSize(container: ViewGroup): AdSize {
        val currentAdSize = adSize
        if (currentAdSize != null) {
            return currentAdSize
        }

        val widthPixels = Resources.getSystem().displayMetrics.widthPixels.toFloat()
        val containerWidthPixels = container.width.toFloat()

        val density = Resources.getSystem().displayMetrics.density
        var adWidthPixels = containerWidthPixels

        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }

        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.7, so 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    fun canRequestAds(): Boolean {
        // Reflects the consent state stored by the user-messaging SDK, so it can change after
        // requestConsentInfo completes.
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds()
    }

    // The gates run in order: network, enabled and consent, unit id, cached ad, SDK initialized;
    // the first failing one reports false, while a cached ad reports true without a new request.
    fun loadRewardedAds(callbackState: ((Boolean) -> Unit)?) {
        if (!context.isNetworkAvailable()) {
            callbackState?.invoke(false)
            return
        }

        if (!adsEnabled || !canRequestAds()) {
            callbackState?.invoke(false)
            return
        }

        if (rewardedUnitId.isNullOrEmpty()) {
            callbackState?.invoke(false)
            return
        }

        if (this.rewardedAd != null) {
            callbackState?.invoke(true)
            return
        }

        if (adStateStore.getState()?.isInitialized?.get() == true) {
            if (useTestAds) {
                // Overwrites the stored unit id, so later calls keep the test id even if
                // useTestAds is cleared.
                rewardedUnitId = "ca-app-pub-3940256099942544/5224354917"
            }

            // A request already in flight returns without calling callbackState, so this caller is
            // not notified by this call.
            if (adStateStore.getState()?.rewardedState == TypeLoadAds.LOADING) {
                return
            }

            // The state is marked LOADING before the retry check, so an over-limit attempt passes
            // through LOADING and ends as LOAD_FAIL.
            adStateStore.getState()?.rewardedState = TypeLoadAds.LOADING
            adStateStore.setState(adStateStore.getState())

            if (rewardedRetryCount.get() > 2) {
                callbackState?.invoke(false)
                adStateStore.getState()?.rewardedState = TypeLoadAds.LOAD_FAIL
                adStateStore.setState(adStateStore.getState())
                rewardedRetryCount.set(1)
                return
            }

            try {
                val adRequest = AdRequest.Builder().apply {
                    extrasProvider?.invoke(TypeAds.REWARD)?.forEach {
                        addNetworkExtrasBundle(it.first, it.second)
                    }
                }.build()

                // The listener receives callbackState and this manager, so the result is reported
                // from the load callback rather than here.
                RewardedAd.load(context, rewardedUnitId!!, adRequest, RewardedAdListener(this, callbackState))
            } catch (e: Throwable) {
                e.fillInStackTrace()
            }
        } else {
            callbackState?.invoke(false)
        }
    }

    // Resolves an AdView in one of three ways: reuse the first child of a non-empty container,
    // create and attach a new one to an empty container, or, with no container, create an
    // unattached one.
    fun initBannerAds(
        adUnitId: String,
        container: ViewGroup?,
        callback: (TypeAds, TypeLoadAds) -> Unit,
        extraTrackingInfo: BannerExtraTrackingInfo,
        adRequest: AdRequest
    ) {
        val adViewRef = Ref.ObjectRef<AdView?>()

        container?.let { containerInstance ->
            if (containerInstance.childCount > 0) {
                try {
                    // If the child is not an AdView the exception is logged and the element stays
                    // null, which skips the load below.
                    adViewRef.element = ViewGroups.firstChild(containerInstance) as AdView
                } catch (e: Exception) {
                    logException(e)
                }
            } else {
                adViewRef.element = AdView(context)
                adViewRef.element?.adSize = getAdSize(containerInstance)
                adViewRef.element?.adUnitId =
                    if (useTestAds) "ca-app-pub-3940256099942544/6300978111" else adUnitId
                containerInstance.addView(adViewRef.element)
            }
        }

        if (container == null) {
            // The detached view is sized from the top stack container when one exists; otherwise
            // no size is set here.
            adViewRef.element = AdView(context)

            if (containerStack.isNotEmpty()) {
                val stackContainer = containerStack.peek()
                adViewRef.element?.adSize = getAdSize(stackContainer)
            }

            adViewRef.element?.adUnitId =
                if (useTestAds) "ca-app-pub-3940256099942544/6300978111" else adUnitId
        }

        Objects.toString(adStateStore.getState()?.bannerState)
        val adLoadState = adStateStore.getState()?.bannerState
        // A banner already LOADING, or no resolvable view, skips the whole load, including storing
        // the callback and attaching listeners.
        if (adLoadState != TypeLoadAds.LOADING && adViewRef.element != null) {
            adStateStore.getState()?.bannerState = TypeLoadAds.LOADING
            adStateStore.setState(adStateStore.getState())

            try {
                // Without a container (or without a view) the load is posted to the main thread
                container?.let {
                    adViewRef.element?.loadAd(adRequest)
                } ?: runOnMainThread {
                    adViewRef.element?.loadAd(adRequest)
                }
            } catch (e: Throwable) {
                e.fillInStackTrace()
                adStateStore.getState()?.bannerState = TypeLoadAds.LOAD_FAIL
                adStateStore.setState(adStateStore.getState())
                callback(TypeAds.BANNER, TypeLoadAds.LOAD_FAIL)
            }

            bannerCallback = callback
            adViewRef.element?.let { it.adListener = BannerAdListener(this, it, adRequest) }

            // The listener receives the reference itself, so it reads whatever view the reference
            // holds when a paid event arrives.
            adViewRef.element?.setOnPaidEventListener(BannerPaidEventListener(adViewRef))
        }
    }

    // Follows the same gate order as loadRewardedAds; the caller's listener and override callback
    // are passed to the load listener together with trigerAfterLoadSuccess.
    fun loadInterstitialAdInternal(
        trigerAfterLoadSuccess: Int,
        onInterstitialListener: ((Boolean) -> Unit)?,
        overrideCallback: ((Boolean) -> Unit)?
    ) {
        if (!context.isNetworkAvailable()) {
            onInterstitialListener?.invoke(false)
            return
        }
        val canShowAds = adsEnabled && canRequestAds()

        if (!canShowAds) {
            onInterstitialListener?.invoke(false)
            return
        }

        if (interstitialUnitId.isEmpty()) {
            onInterstitialListener?.invoke(false)
            return
        }

        if (interstitialAd != null) {
            onInterstitialListener?.invoke(true)
            return
        }

        if (adStateStore.getState()?.isInitialized?.get() == true) {
            // A load in flight ends this call silently, without invoking onInterstitialListener.
            if (adStateStore.getState()?.interstitialState == TypeLoadAds.LOADING) {
                return
            }

            adStateStore.getState()?.interstitialState = TypeLoadAds.LOADING
            adStateStore.setState(adStateStore.getState())

            if (interstitialRetryCount.get() > 2) {
                onInterstitialListener?.invoke(false)
                adStateStore.getState()?.interstitialState = TypeLoadAds.LOAD_FAIL
                adStateStore.setState(adStateStore.getState())
                interstitialRetryCount.set(1)
                return
            }

            logCustom("Init interstitial ads, retry=${interstitialRetryCount.get()}")
            try {
                val adRequest = AdRequest.Builder().apply {
                    extrasProvider?.invoke(TypeAds.INTER)?.forEach {
                        addNetworkExtrasBundle(it.first, it.second)
                    }
                }.build()
                // The test unit id is chosen per request here and does not overwrite
                // interstitialUnitId.
                val adId = if (useTestAds) "ca-app-pub-3940256099942544/1033173712" else interstitialUnitId

                InterstitialAd.load(
                    context,
                    adId,
                    adRequest,
                    InterstitialAdLoadListener(trigerAfterLoadSuccess, this, onInterstitialListener, overrideCallback)
                )
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        } else {
            onInterstitialListener?.invoke(false)
        }
    }

    // Mirrors the other loaders, but a new AppOpenLoadCallback replaces loadCallback on each
    // attempt that reaches the request.
    fun loadOpenAppAds(listener: ((Boolean) -> Unit)?) {
        if (!context.isNetworkAvailable()) {
            listener?.invoke(false)
            return
        }

        val canShowAds = adsEnabled && canRequestAds()

        if (!canShowAds) {
            listener?.invoke(false)
            return
        }

        if (openAppUnitId.isNullOrEmpty()) {
            listener?.invoke(false)
            return
        }

        if (appOpenAd != null) {
            listener?.invoke(true)
            return
        }

        if (adStateStore.getState()?.isInitialized?.get() == true) {
            if (adStateStore.getState()?.openAppState == TypeLoadAds.LOADING) {
                return
            }
            adStateStore.getState()?.openAppState = TypeLoadAds.LOADING
            adStateStore.setState(adStateStore.getState())

            if (openAppRetryCount.get() > 2) {
                listener?.invoke(false)
                adStateStore.getState()?.openAppState = TypeLoadAds.LOAD_FAIL
                // Unlike the other loaders, the over-limit state is published with postState
                // instead of setState.
                adStateStore.postState(adStateStore.getState())
                openAppRetryCount.set(1)
                return
            }

            logDebug("Open app ads: initOpenAppAds", "CUSTOM_LOG")

            if (useTestAds) {
                openAppUnitId = "ca-app-pub-3940256099942544/9257395921"
            }
            loadCallback = AppOpenLoadCallback(this, listener)

            val request: AdRequest = AdRequest.Builder().build()

            openAppUnitId?.let {
                AppOpenAd.load(
                    this.context,
                    it,
                    request,
                    loadCallback
                )
            }
        } else {
            listener?.invoke(false)
        }
    }

    // Replaces the shared state with a fresh AdLoadState first, so every loader sees the SDK as
    // uninitialized until the coroutine below runs.
    fun initPrivate(callback: ((Boolean) -> Unit)?) {
        adStateStore.setState(AdLoadState())

        if (!context.isNetworkAvailable()) {
            callback?.invoke(false)
            return
        }

        // With ads disabled the cached full-screen ads are cleared so no stale ad is shown later;
        // the banner and native fields are left as they are.
        if (!adsEnabled) {
            interstitialAd = null
            rewardedAd = null
            appOpenAd = null
            callback?.invoke(false)
            return
        }

        try {
            // A failing SDK initialization is only logged; the state below is still marked
            // initialized.
            MobileAds.initialize(context)
        } catch (ex: Exception) {
            logException(RuntimeException(ex.message))
        }

        // Marks initialization on the main thread; loaders called before this block runs report
        // false through their uninitialized branch.
        CoroutineScope(Dispatchers.Main).launch {
            adStateStore.getState()?.isInitialized?.set(true)
            adStateStore.setState(adStateStore.getState())
            callback?.invoke(true)
        }
    }

    // Builds a fresh banner request each time, so extras reflect the provider's current result.
    fun getBannerAdRequest(): AdRequest {
        return AdRequest.Builder().apply {
            extrasProvider?.invoke(TypeAds.BANNER)?.forEach {
                addNetworkExtrasBundle(it.first, it.second)
            }
        }.build()
    }

    fun requestConsentInfo(
        activity: BaseActivity<*>,
        isConsentRequired: Boolean,
        retryCount: Int,
        onFailure: (FormError) -> Unit,
        onSuccess: () -> Unit
    ) {
        // When consent is not required, or the stored consent already allows requests, onSuccess
        // runs at once without contacting the consent service.
        if (isConsentRequired) {
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.canRequestAds()) {
                onSuccess()
                return
            }
            // The success handler starts from attempt 0, while the failure handler receives the
            // caller's retryCount along with this manager.
            consentInformation.requestConsentInfoUpdate(
                activity,
                ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build(),
                ConsentInfoUpdateSuccess(consentInformation, onSuccess, activity, onFailure, 0),
                ConsentInfoUpdateFailure(retryCount, this, activity, onFailure, onSuccess)
            )
            return
        }
        onSuccess()
    }
}
