/*
 * Logs a tracking event that carries the given extras map when a full-screen ad is shown.
 * Dismissal and show failures are only passed to the base callback, and nothing is logged for
 * them.
 */
package unnamed

import co.solvaza.library.managers.EventTrackingManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenAdCallback(
    adProvider: ConstantFunction,
    @JvmField val extras: MutableMap<String, Any>
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()

        // Report the shown ad together with its extras
        EventTrackingManager.logEvent(TrackingEvent("", extras))
    }
}
