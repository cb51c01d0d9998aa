package ai.fenribex.grammargpt.core.ui.base

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.managers.PremiumManager
import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.context.GlobalContext
import unnamed.InterstitialHost

// BaseFragment's suspending steps (static in the decompiled class, the fragment passed in).

/** The host activity loads the screen's native ad; a host that shows no ads loads nothing. */
internal fun loadNativeAdAsync(
    screen: NativeAdScreen,
    fragment: BaseFragment<*>,
    activity: Activity,
    pageName: String,
    onLoaded: (NativeAd?) -> Unit
) {
    if (!fragment.isAdded) return
    (activity as? InterstitialHost)?.loadNativeAd(screen, pageName, onLoaded)
}

/** Shows the back interstitial and waits until it is closed or skipped. */
internal suspend fun tryShowBackInterAd(host: InterstitialHost, view: View?, event: EventInterstitialAds) =
    suspendCancellableCoroutine { cont ->
        host.showInterstitial(view, event) { if (cont.isActive) cont.resume(Unit) }
    }

/** A premium user's entitlement is checked again on each resume (at most every 5 minutes). */
internal suspend fun onResumeAsync(unused: Any?, fragment: BaseFragment<*>) {
    GlobalContext.get().get<PremiumManager>().refresh(force = false)
}

/** The entitlement is checked when a screen's view is made (at most every 5 minutes). */
internal suspend fun onViewCreatedAsync(unused: Any?, context: Context, fragment: BaseFragment<*>) {
    GlobalContext.get().get<PremiumManager>().refresh(force = false)
}
