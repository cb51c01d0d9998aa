/*
 * Holds reward-ad settings parsed from JSON under the serialized keys; toString prints the three
 * raw values separated by spaces.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RewardConfig(
    @SerializedName("isDisplayRewardedAds")
    val displayRewardedAds: Boolean? = true,
    @SerializedName("dailyReward")
    val dailyReward: Int? = null,
    @SerializedName("freeUsage")
    val freeUsage: Int? = 2
) {
    /**
     * An explicit null freeUsage still reads as 2 here.
     */
    val freeUsageOrDefault: Int
        get() = freeUsage ?: 2

    override fun toString(): String {
        return "$displayRewardedAds $dailyReward $freeUsage"
    }
}
