package unnamed

import co.solvaza.library.managers.AdsManager
import com.google.android.gms.ads.AdRequest
import java.util.TimerTask

/** The AdMob banner's refresh timer: each tick refreshes the banner in the container on top. */
class AdmobBannerRefreshTask(
    private val manager: AdsManager,
    private val adRequest: AdRequest,
    private val adUnitId: String,
    private val trackingInfo: BannerExtraTrackingInfo,
) : TimerTask() {
    override fun run() {
        manager.refreshBannerAds { type, state -> manager.bannerCallback?.invoke(type, state) }
    }
}
