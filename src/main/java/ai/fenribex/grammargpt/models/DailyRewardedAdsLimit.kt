/*
 * Zero defaults describe a record with no uses and no timestamp.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class DailyRewardedAdsLimit(
    @SerializedName("lastTimeUseFreeUsage")
    val lastTimeUseFreeUsage: Long = 0L,
    @SerializedName("usedUsage")
    val usedUsage: Int = 0,
)
