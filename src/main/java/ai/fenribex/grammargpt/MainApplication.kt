package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.bases.InAppAdsType
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.managers.QuotaInfo
import co.solvaza.library.views.BaseApplication
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import unnamed.DeeplinkResult
import unnamed.LaunchState
import unnamed.ReflectiveEventRouter
import unnamed.QuotaManager
import unnamed.RemoteConfigs
import unnamed.creditModule
import unnamed.dataModule
import unnamed.networkModule
import unnamed.useCaseModule

/**
 * The manifest's application: starts Koin with the app's modules, keeps the billing manager and
 * the premium state that screens read, and holds the deferred deep link the splash waits for.
 */
class MainApplication : BaseApplication() {

    /** How often a screen asked for recreation (CounterActivity.restart). */
    class RecreateCounter {
        var count: Int = 0
    }

    val recreateCounter = RecreateCounter()

    val billingClientManager: BillingClientManager2 by lazy {
        BillingClientManager2(this, emptyMap())
    }

    /** True while billing knows an owned purchase; unpaid until the store says otherwise. */
    val premiumStatus: LiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            addSource(billingClientManager.isAppPurchasedLiveData) { value = it == true }
        }
    }

    /** The one premium state: billing's owned purchase (unpaid until the store, or a test's own call, says otherwise). */
    fun isPremium(): Boolean = billingClientManager.isPremium

    fun isSubscribed(): Boolean = isPremium()

    /** Premium as quota, free usage, keyboard, consumable store and humanizer read it. */
    fun isPremiumAccount(): Boolean = isPremium()

    val isPremiumUser: Boolean
        get() = isPremium()

    internal fun fetchQuotaManager(): QuotaManager = GlobalContext.get().get()

    /** The free-use quota (Koin's single), as PermissionQuotaFragment reads it. */
    internal val quotaManager: QuotaManager
        get() = fetchQuotaManager()

    /** True while the store reports an owned purchase. */
    fun isPurchased(): Boolean = isPremium()

    /** The event router the trackers report through; the last activity closing disconnects it. */
    fun getTracker(): ReflectiveEventRouter = ReflectiveEventRouter

    /** Work that outlives a screen, such as a store's cleanup after it closes. */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The ads manager: Koin's single when the container declares one, else the app's own. */
    private val multiAdsManager: MultiAdsManager by lazy {
        GlobalContext.get().getOrNull<MultiAdsManager>() ?: MultiAdsManager(this)
    }

    fun adsManager(): MultiAdsManager = multiAdsManager

    /** Gives the ads manager the type and units of remote config's ads entry (AdMob without one); ads load once consent allows. */
    fun initAdsManager() {
        val ads = RemoteConfigs.adsConfig?.ads?.let { list -> list.firstOrNull { it.getIsDefault() == true } ?: list.firstOrNull() }
        val type = MultiAdsManager.AdsType.values().firstOrNull { it.name.equals(ads?.getAdsType(), true) } ?: MultiAdsManager.AdsType.ADMOB
        adsManager().init(type, emptyMap(), ads?.getInterstitialUnitId().orEmpty(), ads?.getBannerId().orEmpty(), ads?.getRewardAdsId().orEmpty(), ads?.getOpenAppAdsId().orEmpty(), false)
    }

    private var adShowing = false

    /** True while a rewarded ad is on screen. */
    fun isAdShowing(): Boolean = adShowing

    /** Premium users, and ads switched off, see none. */
    fun shouldSkipAds(): Boolean = isPremium() || !adsManager().isAdsEnabled

    /** Loads an ad of [type]; [onDone] runs when the load ends, whether or not one loaded. */
    fun loadInAppAds(type: InAppAdsType, onDone: () -> Unit) {
        if (type == InAppAdsType.REWARD) {
            adsManager().loadRewarded { onDone() }
        } else {
            adsManager().preload()
            onDone()
        }
    }

    /** Shows the loaded rewarded ad over [activity]; without one, [onFailed] runs at once. */
    fun showRewardAd(activity: Activity, rootView: View?, onFailed: () -> Unit, onSuccess: () -> Unit) {
        adShowing = adsManager().showRewarded(activity, onSuccess) { adShowing = false }
        if (!adShowing) onFailed()
    }

    /** The interstitial of [eventType], unless ads are skipped; true when one shows. */
    fun showInterstitial(activity: Activity, eventType: String): Boolean =
        !shouldSkipAds() && adsManager().showInterstitial(activity, eventType, {}, false, null)

    override fun onCreate() {
        instance = this
        // The default FirebaseApp from the google-services values in res (once per process; a
        // second call finds it started).
        FirebaseApp.initializeApp(this)
        super.onCreate()
        // One container per application: a host that creates a new application in the same
        // process (a test runner) drops the previous one's first.
        stopKoin()
        startKoin {
            androidContext(this@MainApplication)
            modules(
                module {
                    single { BaseSharePreference(androidContext()) }
                    single { billingClientManager }
                    // The free-use quota: 4 screen switches a day; reaching it calls for nothing more.
                    single { QuotaManager(this@MainApplication, listOf(QuotaInfo(4))) { _, _, _ -> } }
                },
                useCaseModule,
                networkModule,
                dataModule,
                creditModule,
            )
        }
        // The in-app defaults are served at once; a fetch has no server to reach.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        reloadRemoteConfigInternal(false, billingClientManager, null)
        // The consent request (BaseActivity.checkPolicyConsent) goes through the manager of this type.
        initAdsManager()
        AppsFlyerLib.getInstance().init(getString(R.string.app_name), object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                LaunchState.isFirstLaunch = data?.get("is_first_launch") == true
            }

            override fun onConversionDataFail(error: String?) {}

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}

            override fun onAttributionFailure(error: String?) {}
        }, this)
        AppExtensions.billingManager = billingClientManager
        BillingClientManager2.startConnection(billingClientManager)
        // Credit-pack purchases: pending grants are kept and retried when the network returns.
        GlobalContext.get().get<ConsumablePurchaseManager>().start()
    }

    override fun onUpdateCheckDone(updateAvailable: Boolean, isMandatory: Boolean, configSkipped: Boolean) {
        BaseApplication.applyBillingConfig(billingClientManager)
    }

    /** A value observers receive once it is set; setting null clears it without telling them. */
    class DeferredDeeplink {
        private val observers = mutableListOf<(DeeplinkResult) -> Unit>()
        var value: DeeplinkResult? = null
            private set

        @Synchronized
        fun update(result: DeeplinkResult?) {
            value = result
            if (result != null) observers.toList().forEach { it(result) }
        }

        @Synchronized
        fun addObserver(observer: (DeeplinkResult) -> Unit) {
            observers.add(observer)
            value?.let(observer)
        }

        @Synchronized
        fun removeObserver(observer: (DeeplinkResult) -> Unit) {
            observers.remove(observer)
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: MainApplication

        @JvmStatic
        fun instance(): MainApplication = instance

        @JvmStatic
        fun appContext(): Context = instance.applicationContext

        @JvmField
        val deferredDeeplink = DeferredDeeplink()

        /** The application, under the names the screens asking about premium and subscription use. */
        @JvmStatic
        val premiumManager: MainApplication
            get() = instance

        @JvmStatic
        val subscriptionState: MainApplication
            get() = instance
    }
}
