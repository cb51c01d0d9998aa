package unnamed

import com.google.gson.annotations.SerializedName

/** The sidebar upgrade card's copy (remote config sidebarUpgradeCardConfig); a missing key stays null. */
class PremiumBannerContent(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("button") val buttonText: String? = null,
)
