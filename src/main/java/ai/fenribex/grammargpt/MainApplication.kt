package ai.fenribex.grammargpt

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.views.BaseApplication
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import unnamed.DeeplinkResult
import unnamed.LaunchState
import unnamed.ReflectiveEventRouter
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

    fun isPremium(): Boolean = billingClientManager.isPremium

    fun isSubscribed(): Boolean = billingClientManager.isAppPurchased

    /** The event router the trackers report through; the last activity closing disconnects it. */
    fun getTracker(): ReflectiveEventRouter = ReflectiveEventRouter

    override fun onCreate() {
        instance = this
        super.onCreate()
        startKoin {
            androidContext(this@MainApplication)
            modules(
                module {
                    single { BaseSharePreference(androidContext()) }
                    single { billingClientManager }
                },
                useCaseModule,
            )
        }
        // The in-app defaults are served at once; a fetch has no server to reach.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        reloadRemoteConfigInternal(false, billingClientManager, null)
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
    }
}
