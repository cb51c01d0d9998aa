/*
 * Shows banner and native ads and caches one ads manager per screen. Banner requests go from
 * showBannerIfEnabled, which checks remote config, to showBanner, which checks shouldHideAds and
 * premium status, and then to withAdsManager, which picks the AdMob or secondary manager by the
 * shared manager's adsType. Native ads go through loadNativeAd, which only runs under the AdMob
 * type and marks the native state as LOADING so that overlapping requests are dropped.
 * withAdsManager and loadNativeAd cast this to MainApplication, so a subclass that is not one
 * fails with ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ads.manager.InAppAdsType
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.managers.SecondaryAdsManager
import co.solvaza.library.objects.TypeLoadAds
import co.solvaza.library.views.BaseApplication
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

abstract class AdsBaseActivity: BaseApplication(), InterstitialAdHelper {
    var adsShown: Boolean = false
    var pendingResult: Any? = null
    /**
     * Holds managers keyed by screen name. Only getAdsManager fills it, and nothing here removes
     * entries.
     */
    val adsManagers = ConcurrentHashMap<String, MultiAdsManager>()

    fun withAdsManager(
        type: InAppAdsType,
        function: (SecondaryAdsManager?) -> Boolean,
    ): Boolean {
        // Stays false when the callback never runs: for a null adsType, for an AdMob type without
        // admobManager, or for another type without a secondary manager. Under AdMob the callback
        // gets null; otherwise it gets the secondary manager.
        var result = false
        val manager = (this as MainApplication).getMultiAdsManager()
        val onSecondaryManager: (SecondaryAdsManager) -> Unit = { adsManager ->
            result = function(adsManager)
        }
        when (manager.adsType) {
            MultiAdsManager.AdsType.ADMOB -> {
                if (manager.admobManager != null) {
                    result = function(null)
                }
            }
            null -> {}
            else -> manager.secondaryAdsManager?.let(onSecondaryManager)
        }
        return result
    }

    abstract fun shouldHideAds(): Boolean
    fun showBannerIfEnabled(
        layoutId: FrameLayout?,
        screenName: String?,
        onHideOrShow: (Boolean) -> Unit,
    ) {
        // Only an explicit true counts. A missing app config or banner config turns banners off
        // without calling onHideOrShow.
        val shouldEnable =
            RemoteConfigs.getAppConfig()?.getBannerConfig()?.isEnabled() == true
        if (!shouldEnable) return

        showBanner(
            layoutId,
            screenName,
            onHideOrShow,
        )
    }

    fun getAdsManager(context: AdsBaseActivity, screenName: String): MultiAdsManager {
        // The plain lookup comes first so the common case skips getOrPut. On a ConcurrentHashMap,
        // getOrPut reads and then calls putIfAbsent, so two threads racing on a new screen may
        // each build and initialize a manager, but both get back whichever one was stored first.
        adsManagers[screenName]?.let {
            return it
        }

        return adsManagers.getOrPut(screenName) {
            val multiAdsManager = MultiAdsManager(context)
            with(multiAdsManager) {
                val remoteConfigs = RemoteConfigs.getAppConfig()
                val config = remoteConfigs?.getAdsData()
                val isTestMode = RemoteConfigs.isTestMode()
                // The ads type is fixed to ADMOB here, whatever the remote config holds. With no
                // config, the ID map is empty and the key and extra are null.
                val adsType = MultiAdsManager.AdsType.ADMOB
                configure(
                    adsType,
                    remoteConfigs?.getAdsIDConfig() ?: mutableMapOf(),
                    screenName,
                    config?.getAdsId() ?: "",
                    config?.getAdsKey(),
                    config?.getAdsExtra(),
                    isTestMode
                )
                initialize(context)
            }
            multiAdsManager
        }
    }

    fun loadNativeAd(
        activity: Activity,
        pageName: String,
        nativeAdsId: String?,
        nativeAdsOption: NativeAdOptions,
        onNativeAdsLoaded: (NativeAd) -> Unit,
    ) {
        // A null or empty id returns without touching any state or callback.
        if (nativeAdsId.isNullOrEmpty()) {
            return
        }
        val manager = (this as MainApplication).getMultiAdsManager()
        val nativeAdLoadedCallback: (NativeAd) -> Unit = { onNativeAdsLoaded(it) }
        val onAdsFailedToLoad: (Boolean) -> Unit = {}
        val extraTrackingInfo = ExtraTrackingInfo()
        // Only the AdMob type loads native ads. Any other type, including null, is logged as an
        // exception instead.
        if (manager.adsType == MultiAdsManager.AdsType.ADMOB) {
            val admobManager = manager.admobManager ?: return
            // A disabled or not yet ready manager gets no request.
            if (admobManager.adsEnabled && admobManager.isReady()) {
                if ("".isEmpty() && nativeAdsId.isEmpty()) {
                    onAdsFailedToLoad(false)
                    Objects.toString(IllegalStateException("Native ad id is null!"))
                } else {
                    // Google's public test native ad unit is used in test mode
                    val adUnitId = if (admobManager.isTestMode) "ca-app-pub-3940256099942544/2247696110" else nativeAdsId
                    val nativeAdsState = admobManager.nativeAdsState
                    // The LOADING mark acts as a guard: while one request is in flight, later
                    // calls return without starting a second load. The state object is changed in
                    // place and then passed back through setValue so the holder's setter sees the
                    // change.
                    if (nativeAdsState.getValue()?.loadState != TypeLoadAds.LOADING) {
                        nativeAdsState.getValue()?.updateLoadState(TypeLoadAds.LOADING)
                        nativeAdsState.setValue(nativeAdsState.getValue())
                        if (nativeAdsId == null) {
                            val cachedNativeAd = admobManager.cachedNativeAd
                            if (cachedNativeAd != null) {
                                nativeAdsState.getValue()?.updateLoadState(TypeLoadAds.LOAD_SUCCESS)
                                nativeAdsState.setValue(nativeAdsState.getValue())
                                onNativeAdsLoaded(cachedNativeAd)
                                admobManager.cachedNativeAd = null
                                return
                            }
                        }
                        try {
                            // Loaded ads reach onNativeAdsLoaded through forNativeAd. Failures and
                            // tracking go to NativeAdLoadListener, which gets pageName and the
                            // tracking info.
                            AdLoader.Builder(admobManager.context, adUnitId)
                                .withAdListener(
                                    NativeAdLoadListener(
                                        admobManager,
                                        onAdsFailedToLoad,
                                        nativeAdLoadedCallback,
                                        pageName,
                                        extraTrackingInfo
                                    )
                                )
                                .withNativeAdOptions(nativeAdsOption)
                                .forNativeAd { nativeAd -> nativeAdLoadedCallback(nativeAd) }
                                .build()
                                .loadAd(AdRequest.Builder().build())
                        } catch (e: Throwable) {
                            // If building or starting the request throws, the state moves to
                            // LOAD_FAIL so the LOADING guard does not block every later call.
                            nativeAdsState.getValue()?.updateLoadState(TypeLoadAds.LOAD_FAIL)
                            nativeAdsState.setValue(nativeAdsState.getValue())
                            onAdsFailedToLoad(false)
                            ExtensionUtils.logException(Exception(e))
                            e.fillInStackTrace()
                        }
                    }
                }
            } else {
                onAdsFailedToLoad(false)
            }
        } else {
            onAdsFailedToLoad(false)
            ExtensionUtils.logWithTag("Need init ads type", "CUSTOM_LOG")
            ExtensionUtils.logException(Exception("Need init ads type"))
        }
    }

    fun showBanner(
        layoutId: ViewGroup?,
        screenName: String?,
        onHideOrShow: (Boolean) -> Unit,
    ) {
        // A null container returns without calling onHideOrShow.
        if (layoutId == null) {
            return
        }
        // Hidden-ad screens and premium users get onHideOrShow(false) before any manager is
        // consulted.
        if (shouldHideAds() || UserStatus.getInstance().isPremium()) {
            onHideOrShow(false)
            return
        }

        // Under AdMob the callback receives null and shows nothing. A secondary manager shows the
        // banner only when isAdLoadReady passes, and the callback reports true whenever such a
        // manager exists.
        withAdsManager(InAppAdsType.BANNER, { adsManager ->
            adsManager?.takeIf { it.isAdLoadReady(layoutId, screenName, onHideOrShow) }
                ?.showBanner(layoutId as ViewGroup?, screenName, onHideOrShow)
            adsManager != null
        })
    }
}
