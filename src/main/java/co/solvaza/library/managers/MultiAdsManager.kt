/*
 * Routes ad calls to one of two backends, an AdMob-based AdsManager or an AdsMaxManager, according
 * to the AdsType that init stores. Every public call switches on adsType and works only through
 * the matching manager, so init must run first. Until then, most calls log "Need init ads type"
 * and record an exception. Interstitial frequency uses per-event counters that init resets.
 * Banner, interstitial and app-open flows use state held on the managers: stored callbacks,
 * container stacks, refresh timers and the shared AdStateHolder.
 */
package co.solvaza.library.managers

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeLoadAds
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import unnamed.AdPaidEventListener
import unnamed.AdStateHolder
import unnamed.AdmobBannerRefreshTask
import unnamed.AppOpenAdCallback
import unnamed.BannerExtraTrackingInfo
import unnamed.InterstitialLoadHandler
import unnamed.InterstitialShowState
import unnamed.MaxBannerRefreshTask

/**
 * Holds at most one manager per backend, and only the one matching adsType is used; the
 * constructor context is kept for managers that init creates later.
 */
class MultiAdsManager(context: Context) {
    /**
     * ADMOB selects admobManager and MAX selects maxManager in every branch below.
     */
    enum class AdsType { ADMOB, MAX }

    /**
     * Null until init; a null value sends calls to the fallback branches that log, or that do
     * nothing.
     */
    var adsType: AdsType? = null
    /**
     * Created by init only while it is null, so later init calls keep the existing instance and
     * only refresh its thresholds.
     */
    var admobManager: AdsManager? = null
    var maxManager: AdsMaxManager? = null
    private var context: Context = context

    /**
     * Updates the stored context and any managers that already exist; the MAX manager gets the
     * application context, the AdMob manager gets the context exactly as given.
     */
    fun setContext(context: Context) {
        this.context = context
        admobManager?.context = context
        maxManager?.context = context.applicationContext
    }

    /**
     * Runs in two passes: the first creates the manager for adsType if absent, and the second
     * always replaces its thresholds and resets the counters. Calling init again therefore zeroes
     * every event counter.
     */
    fun init(
        adsType: AdsType,
        adsInterstitialAdThreshold: Map<String, Int>,
        interstitialUnitId: String,
        bannerId: String,
        mediumId: String,
        openAppId: String,
        needDeferInit: Boolean
    ) {
        this.adsType = adsType
        // Starts empty and is handed to whichever manager is created here.
        val extraParams = hashMapOf<String, Any?>()
        when (this.adsType) {
            AdsType.ADMOB -> {
                if (admobManager == null) {
                    admobManager = AdsManager(
                        context,
                        adsInterstitialAdThreshold,
                        interstitialUnitId,
                        bannerId,
                        mediumId,
                        openAppId,
                        extraParams,
                    )
                    // With needDeferInit true, nothing loads until preload() runs.
                    if (!needDeferInit){
                        admobManager?.initInterstitialAds()
                    }
                }
            }

            AdsType.MAX -> {
                if (maxManager == null) {
                    maxManager = AdsMaxManager(
                        "",
                        context,
                        adsInterstitialAdThreshold,
                        interstitialUnitId,
                        bannerId,
                        mediumId,
                        openAppId,
                        extraParams,
                    )
                    if (!needDeferInit){
                        maxManager?.init()
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }

        // Also runs when the manager already existed. For thresholds {"save":3,"share":2} the
        // counters become {"save":0,"share":0}, and keys from an earlier init are dropped.
        when (this.adsType) {
            AdsType.ADMOB -> {
                admobManager?.let {
                    it.adsInterstitialAdThreshold = adsInterstitialAdThreshold
                    it.adsMap.clear()
                    it.adsInterstitialAdThreshold.keys.forEach { key ->
                        it.adsMap[key] = 0
                    }
                }
            }

            AdsType.MAX -> {
                maxManager?.let {
                    it.adsInterstitialAdThreshold = adsInterstitialAdThreshold
                    it.adsCache.clear()
                    it.adsInterstitialAdThreshold.keys.forEach { key ->
                        it.adsCache[key] = 0
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Forwards to the selected manager's consent flow; privacyPolicy only reaches the MAX manager.
     * An unset type fails at once, while a set type whose manager is null runs neither callback.
     */
    fun requestConsent(
        activity: BaseActivity<*>,
        debug: Boolean,
        privacyPolicy: Uri,
        intertitialsThresholds: Int,
        onFailure: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        when (adsType) {
            AdsType.ADMOB -> {
                admobManager?.requestConsentInfo(activity, debug, 0, { onFailure() }, onSuccess)
            }

            AdsType.MAX -> {
                maxManager?.requestConsent(activity, debug, privacyPolicy, 0, onFailure, onSuccess)
            }

            else -> onFailure.invoke()
        }
    }

    /**
     * Puts a banner into adContainer; for AdMob, a banner that was built earlier is used first.
     * Nothing happens when offline or when no ad unit id resolves. When ads are disabled the
     * container is emptied instead.
     */
    fun showBanner(
        adContainer: ViewGroup,
        onLoaded: (Boolean) -> Unit,
        location: String?,
        eventParams: Pair<*, *>?
    ) {
        val trackingInfo = BannerExtraTrackingInfo()

        when (adsType) {
            // The bare returns inside this inline let leave showBanner itself, which has the same
            // effect because nothing follows the when.
            AdsType.ADMOB -> admobManager?.let { manager ->
                if (!AppExtensions.isNetworkAvailable(manager.context)) return

                try {
                    // Skips containers hosted by the SDK's full-screen AdActivity; any throwable
                    // from the check is caught and the method carries on.
                    if (adContainer.context is AdActivity) return
                } catch (e: Throwable) {
                    e.fillInStackTrace()
                }

                // With a location and a non-empty bidding map, the trimmed location picks the id,
                // so " home " looks up "home", and an unknown key yields an empty id that ends the
                // call. Otherwise interBidding is used.
                val adUnitId = when {
                    location != null -> if (manager.admobBidding.isNotEmpty()) {
                        manager.admobBidding[location.trim()] ?: ""
                    } else {
                        manager.interBidding
                    }
                    else -> manager.interBidding
                }
                if (adUnitId.isEmpty()) return
                if (manager.adsEnabled) {
                    // A banner built earlier is attached once and then cleared, so the next call
                    // has to load a new one; onLoaded(true) fires right away.
                    manager.bannerAd?.let {
                        it.isCollapsible()
                        adContainer.addView(it)
                        manager.bannerAd = null
                        onLoaded(true)
                    } ?: manager.initBannerAds(
                        adUnitId,
                        adContainer,
                        { _, state -> onLoaded(state == TypeLoadAds.LOAD_SUCCESS) },
                        trackingInfo,
                        manager.getBannerAdRequest(),
                    )
                } else {
                    // Only the first child is removed here, whereas the MAX branch removes all of
                    // them.
                    if (adContainer.childCount > 0) {
                        adContainer.removeViewAt(0)
                    }
                }
            }
            // Uses the same id choice as the AdMob branch. It also requires canLoadAds(), and
            // eventParams is used only on this path.
            AdsType.MAX -> maxManager?.let { maxMgr ->
                if (!AppExtensions.isNetworkAvailable(maxMgr.context)) return@let

                val adUnitId = when {
                    location != null -> if (maxMgr.adsBidding.isNotEmpty()) {
                        maxMgr.adsBidding[location.trim()] ?: ""
                    } else {
                        maxMgr.interBidding
                    }
                    else -> maxMgr.interBidding
                }
                if (adUnitId.isEmpty()) return@let
                if (maxMgr.adsEnabled && maxMgr.canLoadAds()) {
                    maxMgr.initBannerAds(
                        adUnitId,
                        adContainer,
                        onLoaded,
                        trackingInfo,
                        eventParams,
                    )
                } else {
                    if (adContainer.childCount > 0) {
                        adContainer.removeAllViews()
                    }
                }
            }
            // Reached only before init has set adsType.
            null -> {
                ExtensionUtils.logMessage("Need init ads type", "CUSTOM_LOG")
                ExtensionUtils.recordException(Exception("Need init ads type"))
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Unlike showBanner, this sets up periodic refresh. Each call replaces the single stored
     * callback and pushes its container, but only the first call starts the Timer. Later calls
     * reuse that timer task, with its original ad unit id, request and tracking info.
     */
    fun loadBanner(
        adContainer: ViewGroup,
        cacheDuration: Long,
        onLoaded: (Boolean) -> Unit,
        location: String?,
        adRequest: AdRequest
    ) {
        val trackingInfo = BannerExtraTrackingInfo()

        when (adsType) {
            AdsType.ADMOB -> admobManager?.let { manager ->
                if (!AppExtensions.isNetworkAvailable(manager.context)) return

                try {
                    if (adContainer.context is AdActivity) return
                } catch (e: Throwable) {
                    e.fillInStackTrace()
                }

                val adUnitId = when {
                    // Gives the same ids as in showBanner: with a null location or an empty map it
                    // falls back to interBidding, and a location missing from the map gives an
                    // empty id.
                    location == null -> manager.interBidding
                    manager.admobBidding.isNotEmpty() -> manager.admobBidding[location.trim()] ?: ""
                    else -> manager.interBidding
                }
                if (adUnitId.isEmpty()) return
                if (manager.adsEnabled) {
                    // As in showBanner, a banner that was built earlier is consumed once and does
                    // not start refresh.
                    manager.bannerAd?.let {
                        adContainer.addView(it)
                        manager.bannerAd = null
                        onLoaded(true)
                    } ?: run {

                        // Only one callback is kept, so the most recent loadBanner caller receives
                        // all later results.
                        manager.bannerCallback = { _, state -> onLoaded(state == TypeLoadAds.LOAD_SUCCESS) }
                        manager.containerStack.push(adContainer)

                        // A non-null timer means refresh is already running, and this call only
                        // adds its container to the stack.
                        if (manager.refreshTimer == null) {
                            manager.refreshTimer =
                                Timer().apply {
                                    // The first run is immediate, then the task repeats every
                                    // cacheDuration milliseconds on the Timer's own thread.
                                    // java.util.Timer rejects a period that is zero or negative.
                                    schedule(
                                        AdmobBannerRefreshTask(
                                            manager,
                                            adRequest,
                                            adUnitId,
                                            trackingInfo
                                        ),
                                        0,
                                        cacheDuration
                                    )
                                }
                        }
                    }
                } else {
                    // When ads are disabled, only the first child view is removed.
                    if (adContainer.childCount > 0) {
                        adContainer.removeViewAt(0)
                    }
                }
            }

            AdsType.MAX -> maxManager?.let { maxMgr ->
                if (!AppExtensions.isNetworkAvailable(maxMgr.context)) return@let

                val adUnitId = when {
                    location == null -> maxMgr.interBidding
                    maxMgr.adsBidding.isNotEmpty() -> maxMgr.adsBidding[location.trim()] ?: ""
                    else -> maxMgr.interBidding
                }
                if (adUnitId.isEmpty()) return@let
                // Same shape as the AdMob branch, using viewStack, bannerCallback and
                // MaxBannerRefreshTask; canLoadAds() must also be true.
                if (maxMgr.adsEnabled && maxMgr.canLoadAds()) {
                    maxMgr.bannerCallback = onLoaded
                    maxMgr.viewStack.push(adContainer)

                    if (maxMgr.refreshTimer == null) {
                        maxMgr.refreshTimer =
                            Timer().apply {
                                schedule(
                                    MaxBannerRefreshTask(
                                        maxMgr,
                                        adUnitId,
                                        trackingInfo
                                    ),
                                    0,
                                    cacheDuration
                                )
                            }
                    }
                } else {
                    if (adContainer.childCount > 0) {
                        adContainer.removeAllViews()
                    }
                }
            }

            else -> {
                // Also catches a null adsType, which has no branch of its own here.
                ExtensionUtils.logMessage("Need init ads type", "CUSTOM_LOG")
                ExtensionUtils.recordException(Exception("Need init ads type"))
            }
        }
    }

    /**
     * Returns whether an interstitial was shown or a load was started for eventType. Each backend
     * advances its own counter for eventType. Counting happens only for keys that init registered
     * with a positive threshold.
     */
    fun showInterstitial(
        activity: Activity,
        eventType: String,
        adsHandler: () -> Unit,
        needCheckPremium: Boolean,
        adTrackingParams: Pair<*, *>?
    ): Boolean {
        var adDisplayed = false
        val extraParams = emptyMap<String, Any>()
        when (adsType) {
            AdsType.ADMOB -> admobManager?.let { manager ->
                if (manager.adsEnabled) {
                    if (manager.interBidding.isNotEmpty()) {
                        // For AdMob the result stays true only when a loaded ad exists; the
                        // fallback below sets it back to false.
                        adDisplayed = true
                        val adsCache = manager.adsMap
                        val currentValue = adsCache[eventType]
                        // A missing, zero or negative threshold becomes null, which turns counting
                        // off for this event.
                        val needShowCounter =
                            manager.adsInterstitialAdThreshold[eventType]?.takeIf { it > 0 }

                        if (currentValue != null && needShowCounter != null) {
                            // With threshold 3, a count of 0 becomes 1 and then 2. From 2 the next
                            // value is 0, which is stored only when an interstitial is loaded, so
                            // without one the count waits at 2.
                            val nextCount = (currentValue + 1) % needShowCounter

                            when {
                                nextCount in 1 until needShowCounter -> adsCache[eventType] =
                                    nextCount

                                nextCount == 0 && manager.interstitialAd != null -> adsCache[eventType] =
                                    nextCount

                                else -> {
                                    // Do nothing
                                }
                            }
                        }

                        // Not checked here; the value only reaches the show callback through
                        // InterstitialShowState.
                        val canShow = ExtensionUtils.isAllowedNow(manager.lastRewardTime, eventType)

                        ExtensionUtils.logCustom("Interstitial Ads $eventType: ${adsCache[eventType]}/${manager.adsInterstitialAdThreshold[eventType]}")

                        // A loaded ad is shown whatever the counter says, and the callback object
                        // is set up first, so it carries canShow, the handler and the event name.
                        manager.interstitialAd?.let { ad ->
                            val callback = InterstitialShowState()
                            callback.canShow = canShow
                            callback.adsManager = manager
                            callback.adsHandler = adsHandler
                            callback.eventType = eventType
                            callback.impressionExtraTrackingInfo = extraParams
                            manager.adEventListener = callback
                            ad.setOnPaidEventListener(AdPaidEventListener(manager, 0))
                            manager.interstitialAd?.show(activity)
                        } ?: run {
                            val state = manager.adStateStore.currentState()
                            // A reload starts only after a failed load with interstitialRetryCount at
                            // 1. The state goes back to START first.
                            if (state?.interstitialState == TypeLoadAds.LOAD_FAIL && manager.interstitialRetryCount.get() == 1) {
                                manager.adStateStore.currentState()?.updateInterstitialState(TypeLoadAds.START)
                                manager.loadInterstitialAds(null)
                            }
                            // Tells the caller nothing was shown; the counter update above still
                            // stays in place.
                            adDisplayed = false
                        }
                    }
                }
            }

            AdsType.MAX -> maxManager?.let { maxMgr ->
                if (!AppExtensions.isNetworkAvailable(maxMgr.context)) return@let
                // Clears the stored handler and returns false directly from showInterstitial.
                if (!maxMgr.adsEnabled) {
                    maxMgr.interstitialLoader = null
                    return false
                }

                val cachedCount = maxMgr.adsCache[eventType]
                val thresholdCount = maxMgr.adsInterstitialAdThreshold[eventType].takeIf { (it ?: 0) > 0 }
                val adState = maxMgr.adLoadState

                // The counter only advances when the threshold is not reached or a loaded ad is ready
                adDisplayed = when {
                    cachedCount == null || thresholdCount == null -> false
                    else -> {
                        val nextCount = (cachedCount + 1) % thresholdCount
                        val skipCounterUpdate = when {
                            nextCount in 1..<thresholdCount -> false
                            nextCount != 0 -> true
                            else -> adState?.currentState()?.interstitialState != TypeLoadAds.LOAD_SUCCESS
                        }

                        if (skipCounterUpdate) {
                            true
                        } else {
                            maxMgr.adsCache[eventType] = nextCount
                            cachedCount + 1 == maxMgr.adsInterstitialAdThreshold[eventType]
                        }
                    }
                }

                val canShow = ExtensionUtils.isAllowedNow(maxMgr.lastRefreshTime, eventType)
                ExtensionUtils.logCustom("MaxInterstitialAd Ads, ${adDisplayed},  $eventType: ${maxMgr.adsCache[eventType]}/${maxMgr.adsInterstitialAdThreshold[eventType]}")

                // These fields are stored before the ad is shown or loaded, so the manager's own
                // callbacks can see the handler, screen name and params.
                maxMgr.interstitialLoader = adsHandler
                maxMgr.currentScreenName = eventType
                maxMgr.extraParams = extraParams
                // The LOADING state is published even when a ready ad is shown right away.
                adState?.currentState()?.updateInterstitialState(TypeLoadAds.LOADING)
                adState?.publishState(adState.currentState())
                val ad = maxMgr.interstitialAd

                if (ad != null && ad.isReady) {
                    // When needCheckPremium is set and a rewarded ad is ready, the interstitial is
                    // not shown and the call returns false.
                    if (needCheckPremium && maxMgr.rewardedReady) {
                        adDisplayed = false
                    } else {
                        ExtensionUtils.logMessage("On MaxInterstitialAd isReady and show", "CUSTOM_LOG")
                        maxMgr.interstitialAd?.showAd(activity)
                        adDisplayed = true
                    }
                } else {
                    // With no ready ad a load starts, and the call still reports true.
                    maxMgr.initInterstitialAd(adTrackingParams, adsHandler, 0)
                    adDisplayed = true
                }
            }

            else -> {
                ExtensionUtils.logMessage("Need init ads type", "CUSTOM_LOG")
                ExtensionUtils.recordException(Exception("Need init ads type"))
            }
        }
        return adDisplayed
    }

    /**
     * AdMob only: loads straight through the SDK with a default AdRequest and the given unit id,
     * outside the manager's state. The manager only has to exist. Under MAX or an unset type,
     * neither callback runs.
     */
    fun loadInterstitial(
        activity: MainActivity,
        adUnitId: String,
        extraInfo: Map<String, Any>,
        onAdLoaded: (InterstitialAd) -> Unit,
        onAdDismiss: () -> Unit
    ) {
        val builder = AdRequest.Builder().build()
        when (adsType) {
            AdsType.ADMOB -> admobManager?.let {
                InterstitialAd.load(
                    activity,
                    adUnitId,
                    builder,
                    InterstitialLoadHandler(
                        onAdLoaded,
                        activity,
                        onAdDismiss,
                        extraInfo
                    )
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Returns true when an app-open ad is shown and false when it is not. It returns null when
     * adsType is set but its manager is null. For AdMob, adCloseAction(false) fires right away
     * whenever nothing is shown.
     */
    fun showAppOpenAd(
        activity: Activity,
        adsScope: (Boolean) -> Unit,
        interstitialHolder: () -> Unit,
        adCloseAction: (Boolean) -> Unit
    ): Boolean? {
        var adDisplayed: Boolean? = null
        val extraParams = emptyMap<String, Any>()

        when (adsType) {
            AdsType.ADMOB -> admobManager?.let { manager ->
                try {
                    // Showing from the SDK's own AdActivity is refused and reported as closed.
                    if (activity is AdActivity) {
                        adCloseAction(false)
                        adDisplayed = false
                        return@let
                    }
                } catch (e: Throwable) {
                    e.fillInStackTrace()
                }

                // The ad must be loaded and less than 4 hours old (14,400,000 ms) by
                // lastShownTime. A time stamp 5 hours back gives 18,000,000 ms, so no ad is shown.
                if (manager.adsEnabled && !manager.isShowingAd
                    && manager.appOpenAd != null
                    && Date().time - manager.lastShownTime < 4 * 3600000
                ) {
                    ExtensionUtils.logMessage("Open app ads: Will show ad.", "CUSTOM_LOG")
                    adDisplayed = true
                    // The caller's callbacks go to AppOpenAdCallback rather than being called
                    // here.
                    manager.appOpenAd?.fullScreenContentCallback = AppOpenAdCallback(
                        manager,
                        adCloseAction,
                        interstitialHolder,
                        adsScope, extraParams
                    )
                    manager.appOpenAd?.show(activity)
                } else {
                    val state = manager.adStateStore.currentState()
                    // A reload starts only after a failed load with openAppRetryCount at 1.
                    // adCloseAction(false) still runs right away, because this call shows nothing.
                    if (state?.openAppState == TypeLoadAds.LOAD_FAIL && manager.openAppRetryCount.get() == 1) {
                        manager.adStateStore.currentState()?.updateOpenAppState(TypeLoadAds.START)
                        manager.loadOpenAppAds(adCloseAction)
                    }
                    adCloseAction(false)
                    adDisplayed = false
                }
            }

            // Same 4-hour window, measured from lastLoadTime and written through TimeUnit; a
            // refresh in progress also blocks showing.
            AdsType.MAX -> maxManager?.let { maxMgr ->
                if (!maxMgr.adsEnabled || !AppExtensions.isNetworkAvailable(maxMgr.context)) {
                    adCloseAction(false)
                    adDisplayed = false
                } else if (!maxMgr.isRefreshing && maxMgr.appOpenAd != null
                    && Date().time - maxMgr.lastLoadTime <
                    TimeUnit.HOURS.toMillis(4)
                ) {
                    // The holder and scope are stored on the manager for its own ad callbacks.
                    maxMgr.interstitialHolder = interstitialHolder
                    maxMgr.adsScope = adsScope
                    // On this path the caller's adCloseAction is not handed over; the manager gets
                    // a lambda that only logs.
                    maxMgr.adCloseAction = { ExtensionUtils.logMessage("Open app ads: showed.", "CUSTOM_LOG") }
                    ExtensionUtils.logMessage("Open app ads: Will show ad.", "CUSTOM_LOG")
                    adDisplayed = true
                    maxMgr.appOpenAd?.showAd()
                } else {
                    ExtensionUtils.logMessage("Open app ads: Can not show ad.", "CUSTOM_LOG")
                    adDisplayed = false
                    // Only a missing ad reports closed and starts a load. A stale or refreshing ad
                    // returns false without calling adCloseAction.
                    if (maxMgr.appOpenAd == null) {
                        adCloseAction(false)
                        maxMgr.initOpenAppAds(adCloseAction)
                    }
                }
            }

            else -> {
                // An unset type closes at once with false.
                adCloseAction(false)
                adDisplayed = false
                ExtensionUtils.logMessage("Need init ads type", "CUSTOM_LOG")
                ExtensionUtils.recordException(Exception("Need init ads type"))
            }
        }
        return adDisplayed
    }

    /**
     * Starts the loading that init skipped when needDeferInit was true; with adsType unset it does
     * nothing.
     */
    fun preload() {
        when (adsType) {
            AdsType.ADMOB -> admobManager?.initInterstitialAds()
            AdsType.MAX -> maxManager?.init()

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Returns the selected manager's state holder. The result is null when that manager is
     * missing, and a new AdStateHolder that neither manager shares when adsType is unset.
     */
    fun getAdsState(): AdStateHolder? {
        when (adsType) {
            AdsType.ADMOB -> return admobManager?.adStateStore
            AdsType.MAX -> return maxManager?.adLoadState

            else -> {
                ExtensionUtils.logMessage("Need init ads type", "CUSTOM_LOG")
                ExtensionUtils.recordException(Exception("Need init ads type"))
                return AdStateHolder()
            }
        }
    }

    /**
     * Reads false and ignores writes while adsType or its manager is missing.
     */
    var isAdsEnabled: Boolean
        get() = when (adsType) {
            AdsType.ADMOB -> admobManager != null && admobManager?.adsEnabled == true
            AdsType.MAX -> maxManager != null && maxManager?.adsEnabled == true
            else -> false
        }
        set(value) {
            when (adsType) {
                AdsType.ADMOB -> admobManager?.let {
                    it.adsEnabled = value
                }

                AdsType.MAX -> maxManager?.let {
                    it.adsEnabled = value
                }

                else -> {
                    // Do nothing
                }
            }
        }

    /** Loads a rewarded ad with the AdMob manager; [onResult] gets whether one is ready (false under MAX or before init). */
    fun loadRewarded(onResult: (Boolean) -> Unit) {
        // Kept in a local so that the null check and the call use the same reference.
        val manager = admobManager
        if (adsType == AdsType.ADMOB && manager != null) manager.loadRewardedAds(onResult) else onResult(false)
    }

    /** Shows the loaded rewarded ad: [onReward] once earned, [onDismiss] when closed. False when none is loaded. */
    fun showRewarded(activity: Activity, onReward: () -> Unit, onDismiss: () -> Unit): Boolean {
        // Does not look at adsType, so it works whenever an AdMob manager exists.
        val manager = admobManager ?: return false
        val ad = manager.rewardedAd ?: return false
        // Replaces any earlier callback; clearing rewardedAd on dismissal stops the same ad from
        // being shown twice.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                manager.rewardedAd = null
                onDismiss()
            }
        }
        // Runs onReward through the SDK's reward listener; true only means show was called.
        ad.show(activity) { onReward() }
        return true
    }

    /**
     * Each read of instance calls MainApplication.instance.adsManager() again.
     */
    companion object {
        /** The app's manager (MainApplication.adsManager). */
        @JvmStatic
        val instance: MultiAdsManager
            get() = ai.fenribex.grammargpt.MainApplication.instance.adsManager()
    }
}
