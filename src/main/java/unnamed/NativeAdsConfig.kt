package unnamed

import com.google.gson.annotations.SerializedName

/** Whether native ads show (the nativeAds block of the ads config). */
data class NativeAdsConfig(
    @SerializedName("enabled")
    val enabled: Boolean? = null,
)
