/*
 * Gson model holding nullable screenSwitch and appClick counts.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class InterstitialAdsThreshold(
    @SerializedName("screenSwitch")
    val screenSwitch: Int?,
    @SerializedName("appClick")
    val appClick: Int?
)
