/*
 * Drives AppLovin MAX ads: loading is gated on UMP consent and network, then interstitial,
 * app-open, rewarded and banner units are loaded and each format's progress is recorded in
 * adLoadState. init starts the SDK and loads the first interstitial once the SDK reports it is
 * initialized. Until then, banner and rewarded requests are dropped with a false result. Each
 * format gets its own listener object, built from this manager and the caller's callbacks, plus a
 * revenue tracker. Banners attach to a given container or to the top of viewStack, and
 * setupBannerAdsRefresh puts bannerAdView back there.
 */
package co.solvaza.library.managers

import android.app.Activity
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxReward
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.TypeLoadAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Stack
import java.util.Timer
import java.util.concurrent.CancellationException
import kotlin.Pair
import kotlin.jvm.internal.Ref
import unnamed.AdBannerListener
import unnamed.AdLoadState
import unnamed.AdStateHolder
import unnamed.BannerExtraTrackingInfo
import unnamed.ConsentCallback
import unnamed.ConsentUpdateFailureListener
import unnamed.CoroutineBuilders
import kotlinx.coroutines.Dispatchers
import unnamed.MaxAdRevenueTracker
import unnamed.RewardedAdListener
import unnamed.firstChild

/**
 * Each full-screen format has its own unit id: an empty interstitialUnitId, or a null or empty
 * rewarded or app-open id, stops that format from loading. bannerIdHashMap is read only through
 * adsBidding, which turns each value into a string, so a null value becomes the text "null".
 */
class AdsMaxManager(
    val key: String,
    var context: Context,
    var adsInterstitialAdThreshold: Map<String, Int>,
    val interstitialUnitId: String,
    val bannerId: String,
    val rewardedUnitId: String?,
    val appOpenUnitId: String?,
    val bannerIdHashMap: HashMap<String, Any?>
) {
    var refreshTimer: Timer? = null
    var bannerCallback: ((Boolean) -> Unit)? = null

    var interstitialAd: MaxInterstitialAd? = null
    var rewardedAd: MaxRewardedAd? = null
    var appOpenAd: MaxAppOpenAd? = null
    var bannerAdView: MaxAdView? = null
    var interstitialLoader: (() -> Unit)? = null
    var interstitialHolder: (() -> Unit)? = null
    var rewardedReady = false
    var interstitialAttempts = 0
    var adsScope: ((Boolean) -> Unit)? = null
    var adCloseAction: (() -> Unit)? = null
    var lastRefreshTime = 0L
    var isRefreshing = false
    var lastLoadTime = 0L
    var adsEnabled = true
    /** The banner unit id by location, and the one used without a location. */
    val adsBidding: Map<String, String> get() = bannerIdHashMap.entries.associate { it.key to it.value.toString() }
    val interBidding: String get() = bannerId

    val adsCache = LinkedHashMap<String, Int>()
    var currentScreenName: String = ""
    var extraParams: Map<String, Any> = emptyMap()

    /**
     * Holds one AdLoadState, which init replaces. Every loader changes that state object in place
     * and then posts it back, so the holder publishes the new per-format state.
     */
    val adLoadState = AdStateHolder()

    /**
     * The top entry is the banner container used when initBannerAds gets no background, and the
     * one setupBannerAdsRefresh restores into; this class only peeks at it.
     */
    val viewStack = Stack<ViewGroup>()

    /**
     * Main-thread scope on which init launches the SDK initialization.
     */
    val coroutineScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * True when UMP says consent is not required, or when it is required and ads may already be
     * requested. Any other status, or any exception from UMP, gives false; for example, status
     * REQUIRED with canRequestAds false gives false.
     */
    fun canLoadAds(): Boolean {
        return try {
            val consentInformation = UserMessagingPlatform.getConsentInformation(context)
            val consentRequired = consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
            if (consentInformation.canRequestAds() && consentRequired || !consentRequired) {
                return true
            }
            false
        } catch (ex: Exception) {
            false
        }
    }

    fun init() {
        // With ads turned off, the interstitial is dropped and adLoadState is left as it was.
        if (!this.adsEnabled) {
            interstitialAd = null
            return
        }
        // A fresh state object is set before the network check, so earlier state is discarded even
        // when offline.
        adLoadState.setValue(AdLoadState())

        val networkAvailable = AppExtensions.isNetworkAvailable(context)
        if (!networkAvailable) {
            return
        }
        // The first interstitial load runs only inside the SDK initialization callback, with no
        // extra parameter, no loader and a delay of 0.
        CoroutineBuilders.launch(coroutineScope, null, null, {
            AppLovinSdk.getInstance(context).initializeSdk {
                initInterstitialAd(null, null, 0)
            }
        }, 3)
    }

    fun initBannerAds(
        bannerIDNew: String,
        background: ViewGroup?,
        callback: ((Boolean) -> Unit)?,
        bannerExtraTrackingInfo: BannerExtraTrackingInfo,
        pair: Pair<*, *>?
    ) {
        // Checked first so that no state is marked LOADING for a request that cannot run.
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            ExtensionUtils.logCustom("AdsMaxManager: Banner request dropped — SDK not initialized yet", "CUSTOM_LOG")
            callback?.invoke(false)
            return
        }
        (adLoadState.getValue() as AdLoadState?)?.setBannerState(TypeLoadAds.LOADING)
        adLoadState.postValue(adLoadState.getValue())

        var adView: MaxAdView? = null
        if (background != null) {
            // A container that already has a child is treated as holding a banner. That view is
            // reloaded as it is, keeping its own ad unit and layout, and bannerIDNew only goes to
            // the listener. If the child is not a MaxAdView, the exception is logged and adView
            // stays null, which ends in LOAD_FAIL below.
            if (background.childCount > 0) {
                adView = try { background.firstChild() as MaxAdView } catch (ex: Exception) { ExtensionUtils.logException(ex); null }
            } else {
                adView = MaxAdView(bannerIDNew, context)
                val adaptiveAdSize = MaxAdFormat.BANNER.getAdaptiveSize(background.context)
                val heightDp = adaptiveAdSize.height
                val density = background.context.resources.displayMetrics.density
                // Converts the adaptive height from dp to pixels, rounding to the nearest pixel:
                // 50 dp at density 2.75 gives 137.5 + 0.5 = 138 px.
                val heightPx = (heightDp * density + 0.5f).toInt()
                adView.setExtraParameter("adaptive_banner", "true")
                adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
                background.addView(adView)
            }
        } else {
            // Without a background the banner goes into the top of viewStack. With an empty stack
            // the view is still created and loaded but is attached nowhere.
            adView = MaxAdView(bannerIDNew, context)
            val stack = viewStack
            val parentGroup = if (stack.isNotEmpty()) stack.peek() else null
            if (parentGroup != null) {
                val baseGroup = parentGroup
                val adaptiveAdSize = MaxAdFormat.BANNER.getAdaptiveSize(parentGroup.context)
                val heightDp = adaptiveAdSize.height
                val density = parentGroup.context.resources.displayMetrics.density
                val heightPx = (heightDp * density + 0.5f).toInt()
                adView.setExtraParameter("adaptive_banner", "true")
                adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
                baseGroup.addView(adView)
            }
        }

        // The view reaches the listener inside a Ref, together with the container, callback, id,
        // tracking info and extra parameter.
        adView?.setListener(AdBannerListener(this@AdsMaxManager, background, callback, Ref.ObjectRef<MaxAdView?>().apply { element = adView }, bannerIDNew, bannerExtraTrackingInfo, pair))
        // The pair's first element, as text, is the key of a local extra parameter, and its second
        // element is the value.
        pair?.let { adView?.setLocalExtraParameter(it.first.toString(), it.second) }
        // A null adView (an unreadable existing child) or an empty ad unit id marks the banner
        // LOAD_FAIL without calling callback.
        if (adView?.adUnitId?.isNotEmpty() == true) {
            runSafely { adView?.loadAd() }
            // The revenue tracker's integer differs per format in this class: 0 interstitial, 1
            // app open, 2 banner, 3 rewarded.
            adView?.setRevenueListener(MaxAdRevenueTracker(this@AdsMaxManager, 2))
        } else {
            (adLoadState.getValue() as AdLoadState?)?.setBannerState(TypeLoadAds.LOAD_FAIL)
            adLoadState.postValue(adLoadState.getValue())
        }
    }

    fun initInterstitialAd(pair: Pair<*, *>?, loader: (() -> Unit)?, delay: Int) {
        // Missing consent or disabled ads also clears interstitialLoader, while an empty unit id
        // returns without touching any state.
        if (!adsEnabled || !canLoadAds()) {
            interstitialLoader = null
            return
        }
        val adUnitId = interstitialUnitId
        if (adUnitId.isEmpty()) {
            return
        }

        // Starts a new load cycle at zero attempts.
        interstitialAttempts = 0
        (adLoadState.getValue() as AdLoadState?)?.setInterstitialState(TypeLoadAds.LOADING)
        adLoadState.postValue(adLoadState.getValue())

        // The interstitial, its revenue tracker, extra parameter and listener are created once. On
        // later calls pair, loader and delay are ignored, and only loadAd runs again on the
        // existing instance.
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd(adUnitId, context)
            interstitialAd?.setRevenueListener(MaxAdRevenueTracker(this, 0))
            pair?.let { interstitialAd?.setLocalExtraParameter(it.first.toString(), it.second) }
            interstitialAd?.setListener(InterstitialAdListener(this, loader, delay))
        }
        runSafely { interstitialAd?.loadAd() }
    }

    /**
     * onResult receives false on every path that does not start a load. Each call replaces appOpenAd
     * with a new instance.
     */
    fun initOpenAppAds(onResult: ((Boolean) -> Unit)?) {
        if (!adsEnabled || !canLoadAds()) { onResult?.invoke(false); return }
        if (!AppExtensions.isNetworkAvailable(context)) {
            onResult?.invoke(false)
            return
        }
        val adId = appOpenUnitId
        if (adId != null && adId.isNotEmpty()) {
            (adLoadState.getValue() as AdLoadState?)?.setOpenAppState(TypeLoadAds.LOADING)
            adLoadState.postValue(adLoadState.getValue())

            appOpenAd = MaxAppOpenAd(adId, context)
            appOpenAd?.setListener(OpenAppAdListener(this, onResult))
            runSafely { appOpenAd?.loadAd() }
            appOpenAd?.setRevenueListener(MaxAdRevenueTracker(this, 1))
        } else {
            onResult?.invoke(false)
        }
    }

    fun showAdsRewards(
        activity: Activity,
        extraInfo: Map<String, Any?>,
        onRewardEarned: (MaxReward?, Boolean?) -> Unit?,
        onRewardedAdEvent: (() -> Unit?)?,
        onLoadResult: (Boolean?) -> Unit?,
        retryCount: Int = 2,
        pair: Pair<*, *>? = null
    ) {
        // Every early exit reports false through onLoadResult. The SDK check comes after the
        // network check, so offline requests are not logged.
        if (!AppExtensions.isNetworkAvailable(context)) {
            onLoadResult.invoke(false)
            return
        }
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            ExtensionUtils.logCustom("AdsMaxManager: Reward request dropped — SDK not initialized yet", "CUSTOM_LOG")
            onLoadResult.invoke(false)
            return
        }
        val adUnitId = rewardedUnitId
        if (adUnitId != null && adUnitId.isNotEmpty()) {
            // An existing rewardedAd short-circuits the call: onLoadResult gets true and
            // onRewardEarned gets (null, false), and nothing is loaded or shown.
            if (rewardedAd != null) {
                onLoadResult.invoke(true)
                onRewardEarned.invoke(null, false)
                return
            }
            // retryCount, 2 by default, is passed on to the listener; at 0 or below nothing loads
            // and both callbacks report failure.
            if (retryCount <= 0) {
                onLoadResult.invoke(false)
                onRewardEarned.invoke(null, false)
                return
            }
            (adLoadState.getValue() as AdLoadState?)?.setRewardState(TypeLoadAds.LOADING)
            adLoadState.postValue(adLoadState.getValue())

            // The instance comes from getInstance with the activity, and a null onRewardedAdEvent
            // becomes a no-op lambda.
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
            rewardedAd?.setListener(
                RewardedAdListener(this, onLoadResult, extraInfo, onRewardedAdEvent ?: {}, retryCount, onRewardEarned, activity)
            )
            pair?.let { rewardedAd?.setLocalExtraParameter(it.first.toString(), it.second) }
            runSafely { rewardedAd?.loadAd() }
            rewardedAd?.setRevenueListener(MaxAdRevenueTracker(this, 3))
            return
        }
        // A null or empty rewardedUnitId ends here with the same failure pair as an exhausted
        // retryCount.
        onLoadResult.invoke(false)
        onRewardEarned.invoke(null, false)
    }

    /**
     * When allowNextTime is false, consent is skipped and onSuccess runs at once, as it does when canLoadAds
     * already passes. Only when UMP allows requests is the AppLovin terms and privacy flow enabled
     * with privacyPolicy. Otherwise a consent info update runs and its outcome goes to the
     * callbacks.
     */
    fun requestConsent(
        activity: BaseActivity<*>,
        allowNextTime: Boolean,
        privacyPolicy: Uri,
        retriesLeft: Int,
        onFailure: () -> Unit,
        onSuccess: () -> Unit
    ) {
        if (!allowNextTime) {
            onSuccess.invoke()
            return
        }
        if (canLoadAds()) {
            onSuccess.invoke()
            return
        }
        val consentInformationObj = UserMessagingPlatform.getConsentInformation(activity)
        if (consentInformationObj.canRequestAds()) {
            val appLovinSdk = AppLovinSdk.getInstance(context)
            val settings = appLovinSdk.settings
            settings.termsAndPrivacyPolicyFlowSettings.setEnabled(true)
            settings.termsAndPrivacyPolicyFlowSettings.setPrivacyPolicyUri(privacyPolicy)
            onSuccess.invoke()
        } else {
            // Requests the update without tagging the user as under the age of consent. Both the
            // success callback and the failure listener receive onFailure and onSuccess, and the
            // failure listener also gets retriesLeft, this manager and privacyPolicy.
            val consentRequestParameters = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
            consentInformationObj.requestConsentInfoUpdate(
                activity,
                consentRequestParameters,
                ConsentCallback(consentInformationObj, onSuccess, activity, onFailure, 1),
                ConsentUpdateFailureListener(retriesLeft, this@AdsMaxManager, activity, privacyPolicy, onFailure, onSuccess)
            )
        }
    }


    companion object {
        //region setup_banner_ads_refresh
        @JvmStatic
        fun setupBannerAdsRefresh(manager: AdsMaxManager, callback: ((Boolean) -> Unit)?) {
            // Compares the container's first child with bannerAdView by hashCode. When they match,
            // nothing runs and callback is not called. All view changes and callbacks are posted to the
            // main thread.
            val viewGroup = if (manager.viewStack.isNotEmpty()) manager.viewStack.peek() else null
            // The top container is read before the lock is taken. The lock covers only the
            // decision, because the posted view changes run later on the main thread, outside it.
            synchronized(manager) {
                if (viewGroup != null) {
                    if (viewGroup.childCount > 0) {
                        val adView = try {
                            viewGroup.firstChild() as MaxAdView
                        } catch (ex: Exception) {
                            null
                        }
                        if (adView != null) {
                            // Elvis binds tighter than !=, so a null bannerAdView is compared as
                            // 0. A matching hashCode means the tracked banner is already shown.
                            if (adView.hashCode() != manager.bannerAdView?.hashCode() ?: 0) {
                                // The shown banner is not the tracked one: put the tracked banner back
                                ExtensionUtils.runOnMainThread {
                                    viewGroup.removeAllViews()
                                    manager.bannerAdView?.let { viewGroup.addView(it) }
                                    callback?.invoke(true)
                                }
                            }
                        } else {
                            // A first child that is not a MaxAdView is left in place and reported
                            // as false.
                            ExtensionUtils.runOnMainThread { callback?.invoke(false) }
                        }
                    } else {
                        // An empty container gets the tracked banner, and callback reports whether
                        // there was one to add.
                        ExtensionUtils.runOnMainThread {
                            manager.bannerAdView?.let { viewGroup.addView(it) }
                            callback?.invoke(manager.bannerAdView != null)
                        }
                    }
                } else {
                    // With an empty viewStack there is nothing to refresh.
                    ExtensionUtils.runOnMainThread { callback?.invoke(false) }
                }
            }
        }
        //endregion

        /** Logs an ad_impression event to Firebase Analytics. */
        @JvmStatic
        fun logAdImpression(ad: MaxAd?) {
            if (ad != null) {
                val bundle = bundleOf("ad_platform" to "appLovin")
                bundle.putString("ad_unit_name", ad.adUnitId)
                bundle.putString("ad_format", ad.format.label)
                bundle.putString("ad_source", ad.networkName)
                // value is the MAX revenue, labelled USD as in the tracking manager's AppLovin
                // path.
                bundle.putDouble("value", ad.revenue)
                bundle.putString("currency", "USD")
                val mFirebaseAnalytics = Firebase.analytics
                mFirebaseAnalytics.logEvent("ad_impression", bundle)
            }
        }

        /** Runs the action, ignoring any exception except cancellation. */
        @JvmStatic
        fun runSafely(action: () -> Unit) {
            try {
                action()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled coroutine still stops. All other
                // exceptions, including those from loadAd, are swallowed without logging.
                throw e
            } catch (e: Exception) {
            }
        }
    }
}
