/*
 * Holds the behaviour shared by the direct store screens: wrapping the context for view inflation,
 * formatting subscription text, opening legal links, choosing between buying and managing a
 * product, and showing an interstitial ad once the screen closes. onDestroy hands the root view to
 * showInterstitialAdsWithView, which reads remote ad settings on the IO dispatcher and then, on
 * Main, shows the ad at once or after a delay posted on that view. showInterstitialAds then checks
 * the purchase state and the ad manager's limit before asking the application to show it. The
 * splash, open-app, banner and inline banner hooks return null or do nothing here, so subclasses
 * supply them.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ext.pxToDp
import ai.fenribex.grammargpt.ext.runDelayed
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.models.toMillis

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import co.solvaza.library.extension.onExternalLinkOpened
import co.solvaza.library.managers.BillingClientManager
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.directStore.CommonDirectStoreActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AdapterItemConfigProvider
import unnamed.ConnectionChecker
import unnamed.DirectStoreAdsListener
import unnamed.EdgeToEdgeHelper
import unnamed.FragmentScopeHelper
import unnamed.InterstitialAdCallback

/**
 * Base class for direct store activities.
 */

abstract class BaseDirectStoreActivity<T : ViewBinding>(clazz: Class<T>) :
    CommonDirectStoreActivity<T>(clazz), DirectStoreAdsListener {
    /**
     * Synchronized lazy resolution from this activity's container, so the manager is fetched only
     * once even if first touched from different threads.
     */
    private val multiAdsManager: MultiAdsManager by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        FragmentScopeHelper.getContainer(this).get(
            MultiAdsManager::class, null, null
        )
    }

    /**
     * The event's enum name is passed to the application as the ad label, and only when no
     * purchase is active and the manager allows another interstitial.
     */
    private fun showInterstitialAds(eventInterstitialAds: EventInterstitialAds) {
        if (!MainApplication.instance.isPurchaseActive && multiAdsManager.canShowInterstitialAds()) {
            MainApplication.instance?.let {
                it.showInterstitialAds(this, eventInterstitialAds.name)
            }
        }
    }

    open override fun showInterSplashAds(
        activity: Activity,
        adsUnitId: String,
        interstitialAdCallback: InterstitialAdCallback?
    ): Boolean? {
        return null
    }

    /**
     * A null base is passed on as null; otherwise inflation goes through the ViewPump wrapper.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { context ->
            ViewPumpContextWrapper.wrap(context)
        })
    }

    /**
     * The resource is parsed as HTML in legacy mode, so its tags become styled spans rather than
     * literal text.
     */
    fun getSubscriptionTerm(): Spanned = HtmlCompat.fromHtml(
        resources.getString(R.string.subscription_term), HtmlCompat.FROM_HTML_MODE_LEGACY
    )

    fun getSubscriptionTermShort(): String {
        return getString(R.string.subscription_term_short)
    }

    override fun isBottomUpActivity(): Boolean {
        val bottomUp = super.isBottomUpActivity()
        // The parent's answer and the launching intent both go to DirectStoreArgsBuilder, whose
        // result is returned unchanged.
        return DirectStoreArgsBuilder.isBottomUp(intent, bottomUp)
    }

    open fun showOpenAppAds(
        onAdsShowing: ((closeActivity: Boolean) -> Unit)?,
        onAdsDismiss: (() -> Unit)?,
        onAdsLoaded: ((Boolean) -> Unit)?
    ): Boolean? {
        return null
    }

    fun isLongScreen(): Boolean {
        // Uses the system display metrics, so the whole screen height is measured, not this
        // window's, and the cutoff of 800 is inclusive.
        val heightDp = pxToDp(
            resources, Resources.getSystem().displayMetrics.heightPixels
        )
        return heightDp >= 800
    }

    override fun onCloseWhenError(isCLoseActivity: Boolean) {
        // Any exception from the parent's close is caught and dropped, so an error close never
        // crashes the screen.
        try {
            super.onCloseWhenError(isCLoseActivity)
        } catch (e: java.lang.Exception) {
            e.message
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the screen came from launch, onboarding or reward ads, no interstitial follows; a
        // missing extra is null, matches none of these, so an ad is attempted.
        val from = intent.getStringExtra("KEY_DS_CONDITION")
        val ignoredInterAds = listOf(
            DirectStoreFrom.LAUNCH.source,
            DirectStoreFrom.ONBOARDING.source,
            DirectStoreFrom.REWARD_ADS.source
        )
        if (!ignoredInterAds.contains(from)) {
            showInterstitialAdsWithView(viewbinding.root, EventInterstitialAds.DIRECT_STORE)
        }
    }

    override fun showInterstitialAdsWithView(
        view: View?,
        event: EventInterstitialAds?,
    ) {
        // The checks run on the IO dispatcher and any one of them ends the attempt. UI work
        // switches back to Main. Once the activity is destroyed, a standalone scope is used.
        (if (isDestroyed) CoroutineScope(Dispatchers.IO) else lifecycleScope).launch(Dispatchers.IO) {
            if (event == null) return@launch
            val interAds = AdapterItemConfigProvider.getAdsConfigs()?.interstitialAds ?: return@launch
            if (view == null) return@launch
            // Per-event delay taken from the remote config; null or negative stops the attempt,
            // zero means show now.
            val interVal = interAds.toMillis(event)
            val preventTriggers = AdapterItemConfigProvider.getAndroidAdsExtConfig()?.interAdsConfig?.preventTriggers
            // Triggers are matched against the lowercased enum name, for example DIRECT_STORE is
            // checked as direct_store.
            if (preventTriggers != null && preventTriggers.contains(event.name.lowercase())) return@launch
            if (!ConnectionChecker.isConnected()) return@launch
            if (interVal == null || interVal < 0) return@launch
            if (interVal == 0) {
                withContext(Dispatchers.Main) {
                    showInterstitialAds(event)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                // interVal is already in milliseconds, so the conversion leaves it unchanged; for
                // example 3000 waits three seconds, tied to the view.
                runDelayed(view, TimeUnit.MILLISECONDS.toMillis(interVal.toLong())) {
                    showInterstitialAds(event)
                }
            }
        }
    }

    open override fun showAdsRewards(
        onFailed: () -> Unit, onSuccess: () -> Unit, adsCondition: String
    ) {
        // If the application instance is null nothing runs, and neither onFailed nor onSuccess is
        // called.
        MainApplication.instance?.showAdsRewards(
            activity = this,
            onFailed = onFailed,
            onSuccess = onSuccess,
            adsCondition = adsCondition
        )
    }

    abstract override fun setupView(savedInstanceState: Bundle?)

    open override fun displayBannerAds(
        viewGroup: ViewGroup?, adsUnitId: String?, onHideOrShow: (Boolean) -> Unit
    ) {
    }

    open fun displayInlineBannerAds(
        viewGroup: ViewGroup?, maxWidth: Int, adsUnitId: String?, onHideOrShow: (Boolean) -> Unit
    ) {
    }

    /**
     * Starts a purchase when the user owns neither this sku nor any lifetime item from the IAP
     * config, and otherwise opens the store's subscription page for this product.
     */
    fun onSkuInfoItemClick(
        activity: Activity,
        billingClientManager: BillingClientManager,
        item: SkuInfo,
    ) {
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val configLifetime = AdapterItemConfigProvider.getIapItems()

                // A snapshot of the current purchase list; a null value counts as no purchases.
                val purchases = billingClientManager.getPurchaseList().value ?: emptyList()
                val activeSkuPurchases = item.sku.purchases()?.filter { it.l() }
                // Only look for an owned lifetime item when this sku has no active purchase
                val isHasLifetime =
                    if (!activeSkuPurchases.isNullOrEmpty()) false else purchases.any { purchase ->
                        configLifetime.any { skuConfig ->
                            purchase.skus
                                .isNotEmpty() && purchase.skus.contains(skuConfig.item) && skuConfig.isLifetime()
                        }
                    }

                if (activeSkuPurchases.isNullOrEmpty() && !isHasLifetime) {
                    // The token is the last sku of the first purchase that passes l(), and stays
                    // null when there is none or its sku list is empty.
                    val activePurchase = purchases.firstOrNull { it.l() }
                    val token = activePurchase?.skus?.takeIf { it.isNotEmpty() }?.last()
                    withContext(Dispatchers.Main) {
                        billingClientManager.launchPurchaseFlow(
                            activity, item.sku, token
                        )
                    }
                } else {
                    // Reached when this sku already has a purchase passing l() or a lifetime item
                    // is owned, so buying again is not offered.
                    withContext(Dispatchers.Main) {
                        billingClientManager.openManageSubscription(item.sku.details().productId())
                    }
                }
            } catch (e: Exception) {
                // Any failure in the lookup or launch is swallowed and the user sees no message.
                withContext(Dispatchers.Main) {
                }

            }
        }
    }

    /**
     * Each link opener reads its URL from a string resource, opens it through the helper and then
     * reports the external link to the library.
     */
    fun openCancelLink() {
        val url = getString(R.string.guide_cancel_link)
        EdgeToEdgeHelper.openUrl(this, url)
        onExternalLinkOpened(this)
    }

    fun openPrivacyPolicy() {
        val url = getString(R.string.policy_url)
        EdgeToEdgeHelper.openUrl(this, url)
        onExternalLinkOpened(this)
    }

    fun openTerms() {
        val url = getString(R.string.terms_of_use_url)
        EdgeToEdgeHelper.openUrl(this, url)
        onExternalLinkOpened(this)
    }

    fun setFullscreen(root: View) {
        // Delegates to the helper with this activity and the given root view.
        EdgeToEdgeHelper.setFullscreen(this, root)
    }
}
