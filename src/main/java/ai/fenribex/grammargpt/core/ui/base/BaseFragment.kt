/*
 * Gives fragments a premium check, native-ad loading and interstitial display through the host
 * activity. On view creation it starts onViewCreatedAsync and collects forcedFree from
 * PremiumManager, passing each value to onAdsVisibilityChanged, and then calls onViewReady. Most
 * of its coroutines run in the view lifecycle scope and stop with the view. The back interstitial
 * runs in the activity's scope instead.
 */
package ai.fenribex.grammargpt.core.ui.base

import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.managers.PremiumManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.views.base.CommonBaseFragment
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.InterstitialHost

abstract class BaseFragment<VB : ViewBinding>(clazz: Class<VB>) : CommonBaseFragment<VB>(clazz) {

    val manager: BaseSharePreference by inject()

    private val coreManager: PremiumManager by inject()

    fun isPremium(): Boolean {
        return MainApplication.instance.isPremium()
    }

    open fun onAdsVisibilityChanged(isShow: Boolean) {
        // No-op by default; override in subclass if needed
    }

    fun loadNativeAd(
        screen: NativeAdScreen,
        pageName: String,
        onLoaded: (NativeAd?) -> Unit
    ) {
        // When the fragment is not attached, this returns without loading, and onLoaded is never
        // called.
        val activity = activity ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            loadNativeAdAsync(screen, this@BaseFragment, activity, pageName, onLoaded)
        }
    }

    open fun onAdsResume() {
        // No-op by default; override in subclass if needed
    }

    open fun onViewReady() {
        // No-op by default; override in subclass if needed
    }

    fun showInterstitialAd(event: EventInterstitialAds) {
        // Does nothing unless the host activity implements InterstitialHost.
        val act = activity as? InterstitialHost ?: return
        val viewFinal = activity?.window?.decorView
        act.showInterstitial(viewFinal, event, null)
    }

    fun showBackInterstitialAd(event: EventInterstitialAds) {
        val act = activity as? InterstitialHost ?: return
        val context = activity ?: return
        val viewBackground = context.window?.decorView
        // Launched in the activity's scope instead of the view's, so it keeps running after this
        // fragment's view is destroyed.
        context.lifecycleScope.launch {
            tryShowBackInterAd(act, viewBackground, event)
        }
    }
    override fun onResume() {
        super.onResume()
        // Premium users go through onResumeAsync. Free users reach onAdsResume only while
        // forcedFree is true; otherwise nothing runs on resume.
        if (MainApplication.instance.isPremium()) {
            viewLifecycleOwner.lifecycleScope.launch {
                onResumeAsync(null, this@BaseFragment)
            }
        } else if (coreManager.forcedFree.value) {
            onAdsResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = MainApplication.instance
        viewLifecycleOwner.lifecycleScope.launch {
            onViewCreatedAsync(null, context, this@BaseFragment)
        }
        val flow = coreManager.forcedFree
        viewLifecycleOwner.lifecycleScope.launch {
            flow.collect { onAdsVisibilityChanged(it) }
        }
        // Called after both coroutines have been launched.
        onViewReady()
    }
}
