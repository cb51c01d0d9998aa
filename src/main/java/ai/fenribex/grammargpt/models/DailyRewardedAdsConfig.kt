/*
 * Gson-mapped rewarded-ad settings, where every field may be null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class DailyRewardedAdsConfig(
    @SerializedName("isDisplayRewardedAds")
    val isDisplayRewardedAds: Boolean?,
    @SerializedName("dailyReward")
    val dailyReward: Int?,
    @SerializedName("freeUsage")
    val freeUsage: Int?
) {
    private val defaultFreeUsage = 2

    /**
     * A null free usage falls back to 2, but toString prints the raw field, so it shows null.
     */
    fun freeUsage() = freeUsage ?: defaultFreeUsage

    override fun toString(): String {
        return "$isDisplayRewardedAds $dailyReward $freeUsage"
    }
}
