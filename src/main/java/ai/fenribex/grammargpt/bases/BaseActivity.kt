/*
 * Base screen that resolves the ad and billing managers lazily, turns billing state into
 * AppStateManager events and runs the ad consent form. setupView starts an AppReadyCollector on
 * the lifecycle scope and observes two billing streams. Only the first premium status is
 * forwarded. Purchase-list changes are debounced and compared with currentObservePurchase before
 * they are reported. The consent flow starts from the connection observer registered in onStart,
 * and its skip paths, callbacks and exception handler call onShowConsentFormCompleted. Subclasses
 * supply hasPurchases, which the collector calls with the premium flag.
 */
package ai.fenribex.grammargpt.bases

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.models.AppStateEvent
import ai.fenribex.grammargpt.utils.UiModeUtils
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import co.solvaza.library.extension.connectionLiveData
import co.solvaza.library.managers.BillingClientManager
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.views.base.CommonBaseActivity
import com.android.billingclient.api.Purchase
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdapterItemConfigProvider
import unnamed.AppStateManager
import unnamed.ConsentConfig
import unnamed.FragmentScopeHelper
import unnamed.PurchaseInfo
import unnamed.PurchaseObserver
import unnamed.PurchaseUtils

abstract class BaseActivity<VB : ViewBinding> constructor(
    clazz: Class<VB>
) : CommonBaseActivity<VB>(clazz), PurchaseObserver {

    /**
     * SYNCHRONIZED lazy: resolved once on first access, even if two threads reach it at the same
     * time.
     */
    private val multiAdsManager: MultiAdsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FragmentScopeHelper.scopeOf(this).resolve(MultiAdsManager::class, null, null)
    }

    val billingClientManager: BillingClientManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FragmentScopeHelper.scopeOf(this).resolve(BillingClientManager::class, null, null)
    }

    /**
     * Last purchase reported to subscribers. It stays null until the first report and is compared
     * by orderId and purchaseToken to skip repeats.
     */
    internal var currentObservePurchase: PurchaseInfo? = null

    /**
     * Pending delayed purchase-list handling; a newer list cancels it, and so does onDestroy.
     */
    private var purchaseUpdateJob: Job? = null

    /**
     * Set while the ad manager's consent form is in flight, so repeated showConsentForm calls
     * return early; each callback and the catch clear it.
     */
    private var isLoadingConsentForm = false

    /**
     * Hook called when the consent flow finishes or is skipped; it does nothing by default.
     */
    open fun onShowConsentFormCompleted() {}

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with ViewPump before the framework uses it; a null base is passed
        // through unchanged.
        super.attachBaseContext(newBase?.let { ViewPumpContextWrapper.wrap(it) })
    }

    override fun getBillingManager(): BillingClientManager {
        return billingClientManager
    }

    override fun onDestroy() {
        // Cancels any pending purchase handling and drops the reference before the superclass
        // tears down.
        purchaseUpdateJob?.cancel()
        purchaseUpdateJob = null
        super.onDestroy()
    }

    override fun onObserverPurchasedItem(purchases: Purchase?) {
        // Explicitly delegates to PurchaseObserver's default implementation.
        super<PurchaseObserver>.onObserverPurchasedItem(purchases)
    }

    private val connectionObserver = object : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            // Only a false value acts. showConsentForm runs, and an exception from it still
            // signals completion. The observer then unregisters itself, while true values leave it
            // registered.
            if (!value) {
                try {
                    showConsentForm()
                } catch (e: Exception) {
                    onShowConsentFormCompleted()
                }
                connectionLiveData().removeObserver(this)
            }
        }
    }

    override fun onStart() {
        // The same observer is registered on every start. A false value (no connection) starts the
        // consent flow, and the observer then removes itself.
        connectionLiveData().observe(this, connectionObserver)
        super.onStart()
    }

    private fun isMultiAdsManagerReady(): Boolean {
        // checkInitialized signals failure by throwing, so any exception maps to false.
        return try {
            multiAdsManager.checkInitialized()
            true
        } catch (e: Exception) {
            false
        }
    }

    fun resetConsentForm() {
        multiAdsManager.resetConsentForm(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        val application = MainApplication.getInstance()
        // Collects app-ready states for as long as lifecycleScope lives, and AppReadyCollector
        // applies each one to the application and this activity.
        lifecycleScope.launch {
            AppStateManager.appReadyState.collect(
                AppReadyCollector(
                    application = application, activity = this@BaseActivity
                )
            )
        }

        // Captured by the observers below: lastPurchaseTime stamps the last reported change, and
        // isFirstStatus lets only the first premium status through.
        var lastPurchaseTime = 0L
        var isFirstStatus = true

        billingClientManager.premiumStatus().observe(this, FunctionObserver { isPurchased ->
            if (isFirstStatus) {
                isFirstStatus = false
                AppStateManager.sendEvent(AppStateEvent.PurchaseStatusChecked)
                AppStateManager.sendEvent(AppStateEvent.PurchaseStatusChanged(isPurchased))
            }
        })

        billingClientManager.purchaseList().observe(this, FunctionObserver { purchases ->
            if (System.currentTimeMillis() - lastPurchaseTime < 2000) return@FunctionObserver
            // Only the newest list is handled: a still-running job from an earlier list is
            // cancelled.
            purchaseUpdateJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }

            purchaseUpdateJob = lifecycleScope.launch(Dispatchers.Default) {
                val firstPurchased = PurchaseUtils.findActivePurchase(purchases)
                // Waits 1500 ms so a quick follow-up list can cancel this job; the isActive check
                // then stops a cancelled one.
                delay(1500)
                if (!isActive) return@launch
                withContext(Dispatchers.Main) {
                    // Reports only when nothing has been reported yet, when the found purchase's
                    // a() differs from the stored orderId, or when its g() differs from the stored
                    // purchaseToken.
                    if (currentObservePurchase == null || firstPurchased?.a() != currentObservePurchase?.orderId || firstPurchased?.g() != currentObservePurchase?.purchaseToken) {
                        // Stamped on the main thread before reporting, which opens the 2000 ms
                        // ignore window.
                        lastPurchaseTime = System.currentTimeMillis()
                        currentObservePurchase = PurchaseUtils.toPurchaseInfo(firstPurchased)
                        // Premium means an active purchase was found in the list.
                        val isPremium = firstPurchased != null
                        AppStateManager.sendEvent(AppStateEvent.PurchaseStatusChanged(isPremium))
                        onObserverPurchasedItem(firstPurchased)
                    }
                }
            }

        })
    }

    /**
     * Every early return except the in-flight check sends ConsentFormSkipped and calls
     * onShowConsentFormCompleted, so code waiting on completion is released.
     */
    fun showConsentForm() {
        // Check if this is MainActivity
        if (this !is MainActivity) {
            // Not MainActivity, skip consent form
            AppStateManager.sendEvent(AppStateEvent.ConsentFormSkipped)
            onShowConsentFormCompleted()
            return
        }

        // Prevent multiple simultaneous loading
        if (isLoadingConsentForm) {
            return
        }

        // Check if activity is in a valid state before showing consent form
        if (isFinishing || isDestroyed) {
            // Activity is being destroyed, skip consent form
            AppStateManager.sendEvent(AppStateEvent.ConsentFormSkipped)
            onShowConsentFormCompleted()
            return
        }

        // Additional check: ensure lifecycle state is valid
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Activity lifecycle is not in valid state, skip consent form
            AppStateManager.sendEvent(AppStateEvent.ConsentFormSkipped)
            onShowConsentFormCompleted()
            return
        }

        // Track completion state to prevent multiple calls
        var onErrorCalled = false
        var onCompleteCalled = false

        // Set just before the call; each callback and the catch clear it, so a throwing call does
        // not leave the flag stuck.
        isLoadingConsentForm = true
        try {
            // Debug mode, the test-device and child-directed flags and the policy URL are passed,
            // along with an empty string and 0 as they stand. The first lambda handles the skipped
            // case and the second handles completion.
            multiAdsManager.showConsentForm(
                this,
                AdapterItemConfigProvider.isDebugMode(),
                ConsentConfig.useTestDevice(),
                ConsentConfig.tagForChildDirectedTreatment(),
                Uri.parse(getString(R.string.policy_url)),
                "",
                0,
                {
                    // Skip path: clears the in-flight flag, then disables ads and reports
                    // ConsentFormSkipped once, guarded by onErrorCalled.
                    isLoadingConsentForm = false
                    if (!onErrorCalled) {
                        onErrorCalled = true
                        // Disable ads when consent form is skipped
                        multiAdsManager.setAdsEnabled(false)
                        AppStateManager.sendEvent(AppStateEvent.ConsentFormSkipped)
                        (this as MainActivity).onShowConsentFormCompleted()
                    }
                },
                {
                    // Completion shares the onErrorCalled guard with the skip path, so only the
                    // first callback to fire has any effect.
                    isLoadingConsentForm = false
                    if (!onErrorCalled) {
                        onErrorCalled = true
                        // User completed consent form, enable ads only for non-premium users
                        if (!MainApplication.getInstance().isPremiumAccount()) {
                            multiAdsManager.setAdsEnabled(true)
                            MainApplication.getInstance().initAdsManager()
                        }
                        if (!onCompleteCalled) {
                            onCompleteCalled = true
                            AppStateManager.sendEvent(AppStateEvent.ConsentFormCompleted)
                            (this as MainActivity).onShowConsentFormCompleted()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // A throw from showConsentForm still ends the flow once, but no state event is sent.
            isLoadingConsentForm = false
            // Handle any unexpected exceptions
            if (!onErrorCalled) {
                onErrorCalled = true
                (this as MainActivity).onShowConsentFormCompleted()
            }
        }
    }

    fun statusBarTintToDarkTheme() {
        // Status bar icons are set light in light mode and dark in dark mode; a missing window
        // returns quietly, and errors are only printed.
        try {
            val window = window ?: return
            val view = window.decorView
            WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = !UiModeUtils.isDarkMode()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * AppReadyCollector calls this with the current premium flag for each ready state.
     */
    abstract fun hasPurchases(isPremium: Boolean)
}
