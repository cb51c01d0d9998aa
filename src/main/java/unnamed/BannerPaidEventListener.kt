/*
 * Reports each paid event of an AdMob banner to EventTrackingManager as ad revenue tagged "admob"
 * and "banner", passing the AdValue along as received.
 */
package unnamed

import co.solvaza.library.managers.EventTrackingManager
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import kotlin.jvm.internal.Ref

/** An AdMob banner's paid event, tracked as ad revenue. */
class BannerPaidEventListener(private val adViewRef: Ref.ObjectRef<AdView?>) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        EventTrackingManager.trackAdRevenue(adValue, null, "", "admob", "banner")
    }
}
