/*
 * Gson-mapped onboarding options. Every field is nullable and defaults to null, so a key missing
 * from the JSON reads as null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OnboardingExtendConfig(
    @SerializedName("pack")
    val pack: String? = null,
    @SerializedName("isShowBannerAds")
    val isShowBannerAds: Boolean? = null,
    @SerializedName("isLoopVideo")
    val isLoopVideo: Boolean? = null,
    @SerializedName("isShowNativeAds")
    val isShowNativeAds: Boolean? = null
)
