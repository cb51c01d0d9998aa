package unnamed

import co.solvaza.library.extension.b
import co.solvaza.library.managers.d
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenAdCallback(
    private val appOpenManager: d,
    private val onLoadResult: (Boolean) -> Unit,
    private val onDismissed: () -> Unit,
    private val onShowChanged: (Boolean) -> Unit,
    private val analyticsParams: Map<String, Any?>,
) : FullScreenContentCallback() {
    /**
     * The manager's m and q are reset before j is called with the load callback, and onDismissed
     * runs last.
     */
    override fun onAdDismissedFullScreenContent() {
        b.p("Open app ads: onAdDismissedFullScreenContent.", "CUSTOM_LOG")
        appOpenManager.m = null
        appOpenManager.q = false
        appOpenManager.j(onLoadResult)
        onDismissed()
    }

    /**
     * A failed show reports false to both callbacks, leaves m and q as they are, and never calls
     * onDismissed.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        b.p("Open app ads: onAdFailedToShowFullScreenContent.", "CUSTOM_LOG")
        appOpenManager.j(onLoadResult)
        onLoadResult(false)
        onShowChanged(false)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // One analytics event per impression, built from the constructor's params.
        co.solvaza.library.managers.m.a(
            AnalyticsEvent(analyticsParams),
        )
    }

    override fun onAdShowedFullScreenContent() {
        b.p("Open app ads: onAdShowedFullScreenContent.", "CUSTOM_LOG")
        // q is set before observers get onShowChanged(true).
        appOpenManager.q = true
        onShowChanged(true)
    }
}
