/*
 * Wraps the activity context with ViewPump, pads the root view by the system bars on API 30 and
 * later except on onboarding screens, and reacts to purchase updates by reporting an ads state and
 * then asking for policy consent. The billing and ads managers come from Koin injection. Only
 * MainActivity actually requests consent. Any other subclass, or a MainActivity that is finishing,
 * destroyed or not yet started, records NOT_SHOWN and goes straight to onExitRequested.
 * policyDialogShowing stops a second request from starting while one is still open.
 */
package ai.fenribex.grammargpt.core.ui.base

import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.ActivityExtension
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.views.base.CommonBaseActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import unnamed.ConsentHost
import unnamed.ConsentReason
import unnamed.ConsentTracker
import unnamed.PurchaseInfo
import unnamed.RemoteConfigs
import unnamed.purchaseInfoLiveData

abstract class BaseActivity<VB : ViewBinding>(clazz: Class<VB>) : CommonBaseActivity<VB>(clazz), ConsentHost {
    /**
     * Forwards to the injected appManager, so the parent class and subclasses reach the same
     * instance.
     */
    final override val manager: BillingClientManager2
        get() = appManager
    protected var purchaseInfo: PurchaseInfo? = null
    /**
     * Holds the single coroutine that handles the latest purchase update. A newer update cancels
     * it before replacing it, and onDestroy cancels it too.
     */
    private var job: Job? = null


    private val consentManager: MultiAdsManager by inject()
    /**
     * Set just before requestConsent runs. Either callback or the catch clears it, and while it is
     * true checkPolicyConsent returns at once.
     */
    private var policyDialogShowing: Boolean = false

    val appManager: BillingClientManager2 by inject()

    final override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed on as null instead of being wrapped.
        val context = newBase?.let {ViewPumpContextWrapper.wrap(it)}
        super.attachBaseContext(context)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        if (!isOnboardingScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Edge-to-edge: pad the root view by the system bars
            val root = binding.root
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            // Asks for insets right away, so the listener pads the current layout instead of
            // waiting for the next insets change.
            ViewCompat.requestApplyInsets(root)
        }

        // A back-press callback is registered only when a subclass returns an action, and it is
        // bound to this activity's lifecycle.
        getBackPressAction()?.let { action ->
            onBackPressedDispatcher.addCallback(this) { action() }
        }

        val application = MainApplication.instance
        lifecycleScope.launch {
            setupView2(application)
        }

        var shouldAllowAds = true
        var lastUpdateTimePurchases: Long = 0L
        appManager.purchaseInfoLiveData.observe(this) { isPremium ->
            shouldAllowAds = isPremium != true
        }

        appManager.purchasesLiveData.observe(this) { data ->
            // Skip purchase updates arriving within 2 seconds of the last handled one
            val currentTime = System.currentTimeMillis()
            // The timestamp is only written inside the launched coroutine. If the last handled
            // update set it at 10000 ms, an update at 11500 ms is dropped (1500 < 2000), while one
            // at 12000 ms is handled.
            if (currentTime - lastUpdateTimePurchases < 2000) {
                return@observe
            }

            if (job?.isActive == true) {
                job?.cancel()
            }
            job = lifecycleScope.launch(Dispatchers.Default) {
                lastUpdateTimePurchases = System.currentTimeMillis()
                withContext(Dispatchers.Main) {
                    // A non-empty purchase list is passed as true, and an empty or null one as
                    // false. The consent check runs only after the ads state is reported.
                    onAdsStateChanged(!data.isNullOrEmpty())
                    checkPolicyConsent()
                }
            }

        }
    }

    override fun onDestroy() {
        // Cancels the purchase coroutine before the parent tears down, so it cannot touch the UI
        // of a destroyed activity.
        job?.cancel()
        job = null
        super.onDestroy()
    }

    override fun onStart() {
        // Hands the consent check to the library's start hook as a callback, before the parent's
        // onStart runs.
        ActivityExtension.onActivityStart(this) { checkPolicyConsent() }
        super.onStart()
    }

    open fun getBackPressAction(): (() -> Unit)? {
        return null
    }

    open fun onExitRequested() {
        // No-op by default; override in subclass if needed
    }

    /** True on the onboarding screen (Onboarding11Activity says so itself, so this base needs no import of it). */
    open fun isOnboardingScreen(): Boolean {
        return false
    }

    fun checkPolicyConsent() {
        if (this is MainActivity) {
            if (policyDialogShowing) return

            if (isFinishing || isDestroyed || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                ConsentTracker.exitReason = ConsentReason.NOT_SHOWN
                onExitRequested()
                return
            }

            var isShowConsentScreenInThisSession = false
            // Whichever of the two callbacks or the catch runs first sets blocked. The others then
            // skip their outcome, so onExitRequested is called at most once per request.
            var blocked = false
            policyDialogShowing = true
            try {
                consentManager.requestConsent(
                    this,
                    RemoteConfigs.isNeedShowConsent,
                    Uri.parse(getString(R.string.policy_url)),
                    0,
                    {
                        // The first callback clears the showing flag and ends in onExitRequested.
                        policyDialogShowing = false
                        if (!blocked) {
                            blocked = true
                            onExitRequested()
                        }
                    },
                    {
                        // The second callback clears the flag and marks consent as shown for this
                        // session, without calling onExitRequested.
                        policyDialogShowing = false
                        if (!blocked) {
                            blocked = true
                            isShowConsentScreenInThisSession = true
                        }
                    }
                )
            } catch (_: Exception) {
                // A throw from requestConsent is handled like the first callback: the flag is
                // cleared and onExitRequested is called once.
                policyDialogShowing = false
                if (!blocked) {
                    blocked = true
                    onExitRequested()
                }
            }
        } else {
            // Activities other than MainActivity never show the consent dialog and exit straight
            // away.
            ConsentTracker.exitReason = ConsentReason.NOT_SHOWN
            onExitRequested()
        }
    }

    abstract fun onAdsStateChanged(isPremium: Boolean)

}
