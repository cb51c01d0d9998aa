/*
 * Holds banner and inline ad settings read by Gson; every field is nullable and defaults to null,
 * so keys missing from the JSON stay null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BannerAdsConfig(
  @SerializedName("isBannerAdsEnabled")
  val isBannerAdsEnabled: Boolean? = null,
  @SerializedName("isInlineAdsEnabled")
  val isInlineAdsEnabled: Boolean? = null,
  @SerializedName("bottomBannerAdsType")
  val bottomBannerAdsType: String? = null,
  @SerializedName("refreshTime")
  val refreshTime: Long? = null,
  @SerializedName("height")
  val height: Int? = null,
)
