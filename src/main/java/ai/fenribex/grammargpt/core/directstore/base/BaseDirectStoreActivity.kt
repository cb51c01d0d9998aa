/*
 * Base activity for the store screens: it wraps its context with ViewPump, opens the guide, policy
 * and terms links with a vibration, shows rewarded and interstitial ads through the application
 * from ComposeRenderer, and starts billing flows on the main thread. Interstitial requests pass
 * through the companion's showInterstitialAds, which skips premium users and disabled ads. When
 * the activity is destroyed, the next ads are preloaded on the application scope unless the screen
 * was opened from onboarding or reward ads.
 */
package ai.fenribex.grammargpt.core.directstore.base

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.InAppAdsType
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.pxToDp
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.withContext
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.directStore.CommonDirectStoreActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ai.fenribex.grammargpt.MainApplication
import unnamed.ComposeRenderer
import unnamed.InterstitialAdsHost
import unnamed.NavUtils

abstract class BaseDirectStoreActivity<VB : ViewBinding>(clazz: Class<VB>) : CommonDirectStoreActivity<VB>(clazz), InterstitialAdsHost {

    /**
     * Fetched once, on first access, and read only by the companion's interstitial check.
     */
    private val managerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MultiAdsManager.instance }

    fun openCancelGuide() {
        val guideLink = getString(R.string.guide_cancel_link)
        NavUtils.openUrl(this, guideLink)
        ExtensionUtils.vibrateDevice(this)
    }

    fun openPrivacyPolicy() {
        val privacyPolicyLink = getString(R.string.policy_url)
        NavUtils.openUrl(this, privacyPolicyLink)
        ExtensionUtils.vibrateDevice(this)
    }

    fun openTermsOfUse() {
        val termsOfUseLink = getString(R.string.terms_of_use_url)
        NavUtils.openUrl(this, termsOfUseLink)
        ExtensionUtils.vibrateDevice(this)
    }

    fun showRewardAds(
        onFailed: () -> Unit,
        onSuccess: () -> Unit,
        adsCondition: String
    ) {
        // Without an application instance it returns at once, and neither callback runs.
        val application = ComposeRenderer.getInstance() ?: return
        // While another ad is on screen nothing happens, and neither onFailed nor onSuccess is
        // called.
        if (!application.isAdShowing()) {
            val rootView = findViewById<View>(android.R.id.content)?.rootView
            val onRewardFailed = { onFailed() }
            // The reward ad is shown only from the load callback, so it runs after the REWARD ad
            // has loaded.
            application.loadInAppAds(InAppAdsType.REWARD) {
                application.showRewardAd(this@BaseDirectStoreActivity, rootView, onRewardFailed, onSuccess)
            }
        }
    }

    fun setFullscreen(root: View) {
        NavUtils.applyFullscreen(root, this)
    }

    override fun attachBaseContext(context: Context?) {
        // A null context is passed on as null; any other context is wrapped so ViewPump can take
        // part in view inflation.
        val newContext = context?.let { ViewPumpContextWrapper.wrap(it) }
        super.attachBaseContext(newContext)
    }

    override fun showInterstitialAdsWithView(view: View?, event: EventInterstitialAds, locationID: String?) {
        // Once the activity is destroyed (a call from onDestroy), its lifecycleScope is cancelled,
        // so a standalone scope is used.
        (if (isDestroyed) CoroutineScope(Dispatchers.Main) else lifecycleScope).launch(Dispatchers.Main) {
            showInterstitialAdWithViewBlock(event, view, this@BaseDirectStoreActivity, locationID)
        }
    }

    /** Shows the event's interstitial for a screen with a view; none without one. */
    private fun showInterstitialAdWithViewBlock(
        event: EventInterstitialAds,
        view: View?,
        activity: BaseDirectStoreActivity<*>,
        locationID: String?,
    ) {
        // A null view means no interstitial is shown.
        if (view == null) return
        showInterstitialAds(activity, event, locationID)
    }

    /** After the store closes: the next ads are loaded for the screens that follow. */
    private fun onDestroyBlock(application: MainApplication) {
        application.adsManager().preload()
    }

    override fun dismissLoadingDS(isSuccess: Boolean) {
        // Exceptions from the parent's dismissal are caught and dropped, so this call never
        // throws.
        try {
            super.dismissLoadingDS(isSuccess)
        } catch (e: Exception) {
            e.message
        }
    }

    fun onSkuInfoItemClick(activity: Activity, billingClientManager: BillingClientManager2, item: SkuInfo) {
        // Starts on Default, but the block switches to Main before the billing flow starts.
        lifecycleScope.launch(Dispatchers.Default) {
            onSkuInfoItemClickBlock(billingClientManager, item, activity)
        }
    }

    /** Opens the store's purchase sheet for [item]; without a store it ends unpaid. */
    private suspend fun onSkuInfoItemClickBlock(billingClientManager: BillingClientManager2, item: SkuInfo, activity: Activity) {
        withContext(Dispatchers.Main) {
            billingClientManager.launchBillingFlow2(activity, item.sku)
        }
    }

    override fun onDestroy() {
        // The launch source comes from the intent extra "KEY_DS_CONDITION".
        val directFrom = intent.getStringExtra("KEY_DS_CONDITION")
        super.onDestroy()
        // For example, a screen opened from ONBOARDING or REWARD_ADS skips the preload, and any
        // other source value triggers it.
        if (directFrom != DirectStoreFrom.ONBOARDING.source
            && directFrom != DirectStoreFrom.REWARD_ADS.source
        ) {
            val application = ComposeRenderer.getInstance() ?: return
            // The application scope outlives this activity, so the preload can still run after it
            // is destroyed.
            application.applicationScope.launch {
                onDestroyBlock(application)
            }
        }
    }

    override fun isBottomUpActivity(): Boolean {
        // If the intent or the extra is missing, the result is false.
        return intent?.getBooleanExtra("IS_BOTTOM_UP_ACTIVITY", false) ?: false
    }

    val isLargeScreen: Boolean
        get() {
            // The height is taken from the system display metrics, so it is the full display
            // rather than this window. It counts as large once the converted value reaches 800.
            val dpHeight = resources.pxToDp(Resources.getSystem().displayMetrics.heightPixels)
            val sw = 800
            return dpHeight >= sw
        }

    companion object {
        @JvmStatic
        fun showInterstitialAds(activity: BaseDirectStoreActivity<*>, event: EventInterstitialAds, locationID: String?) {
            val application = ComposeRenderer.getInstance() ?: return

            // Checks run in order: premium first, then the ads-enabled flag. Only if both pass is
            // the interstitial shown, keyed by the event's name.
            if (application.isPremium()) {
                return
            } else if (!activity.managerLazy.value.isAdsEnabled) {
                return
            } else {
                // The app's one ads manager serves every location.
                application.showInterstitial(activity, event.name)
            }

        }
    }
}
