/*
 * Sends the revenue of each paid ad event to EventTrackingManager as AdMob revenue, with the
 * response id of the ad currently held by the AdsManager.
 */
package unnamed

import co.solvaza.library.managers.AdsManager
import co.solvaza.library.managers.EventTrackingManager
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class AdPaidEventListener(
    val manager: AdsManager,
    val adType: Int,
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        // Only adType 0 is logged as interstitial, and every other value is logged as rewarded. A
        // missing ad or response id is sent as an empty id.
        when (adType) {
            0 -> {
                EventTrackingManager.trackAdRevenue(
                    adValue,
                    null,
                    manager.interstitialAd?.responseInfo?.responseId ?: "",
                    "admob",
                    "interstitial",
                )
            }

            else -> {
                EventTrackingManager.trackAdRevenue(
                    adValue,
                    null,
                    manager.rewardedAd?.responseInfo?.responseId ?: "",
                    "admob",
                    "rewarded",
                )
            }
        }
    }
}
