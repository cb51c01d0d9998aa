/*
 * Holds ad settings read from JSON through Gson's SerializedName keys, with one nullable field for
 * each ad format plus a list of ad items, so any format the JSON omits can arrive as null.
 */
package unnamed

import ai.fenribex.grammargpt.models.InterstitialAdsConfig
import ai.fenribex.grammargpt.models.InterstitialAdsThreshold as InterstitialThresholdConfig
import com.google.gson.annotations.SerializedName

data class AdsConfigs(
    @SerializedName("interstitialAdsThreshold")
    val interstitialAdsThreshold: InterstitialThresholdConfig?,

    @SerializedName("interstitialAds")
    val interstitialAds: InterstitialAdsConfig?,

    @SerializedName("openAppAds")
    val openAppAds: OpenAppAdsConfig?,

    @SerializedName("bannerAds")
    val bannerAds: BannerAdsConfig?,

    @SerializedName("nativeAds")
    val nativeAds: NativeAdsConfig?,

    @SerializedName("ads")
    val ads: List<AdsItem>?,
)
