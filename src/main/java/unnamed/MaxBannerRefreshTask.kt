package unnamed

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.AdsMaxManager
import java.util.TimerTask

/** The MAX banner's refresh timer: the first tick loads the banner, later ticks put it back in the container on top. */
class MaxBannerRefreshTask(
    private val manager: AdsMaxManager,
    private val adUnitId: String,
    private val trackingInfo: BannerExtraTrackingInfo,
) : TimerTask() {
    override fun run() {
        if (manager.bannerAdView == null) {
            ExtensionUtils.runOnMainThread { manager.initBannerAds(adUnitId, null, manager.bannerCallback, trackingInfo, null) }
        } else {
            AdsMaxManager.setupBannerAdsRefresh(manager, manager.bannerCallback)
        }
    }
}
