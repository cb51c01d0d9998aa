package unnamed

import co.solvaza.library.objects.TypeLoadAds
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The load state of each ad format of one ads manager, published through its AdStateHolder.
 * isInitialized turns true once the ad SDK has been initialized.
 */
class AdLoadState {
    val isInitialized = AtomicBoolean(false)

    @set:JvmName("assignBannerState")
    var bannerState: TypeLoadAds = TypeLoadAds.START

    @set:JvmName("assignInterstitialState")
    var interstitialState: TypeLoadAds = TypeLoadAds.START

    @set:JvmName("assignRewardedState")
    var rewardedState: TypeLoadAds = TypeLoadAds.START

    @set:JvmName("assignOpenAppState")
    var openAppState: TypeLoadAds = TypeLoadAds.START

    fun setBannerState(typeLoadAds: TypeLoadAds) { bannerState = typeLoadAds }

    fun setInterstitialState(typeLoadAds: TypeLoadAds) { interstitialState = typeLoadAds }

    fun updateInterstitialState(typeLoadAds: TypeLoadAds) { interstitialState = typeLoadAds }

    fun setRewardState(typeLoadAds: TypeLoadAds) { rewardedState = typeLoadAds }

    fun setOpenAppState(typeLoadAds: TypeLoadAds) { openAppState = typeLoadAds }

    fun updateOpenAppState(typeLoadAds: TypeLoadAds) { openAppState = typeLoadAds }
}
