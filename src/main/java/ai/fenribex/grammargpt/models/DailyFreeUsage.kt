/*
 * Gson-mapped record of the free-usage count and last use time, both defaulting to zero.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class DailyFreeUsage(
    @SerializedName("lastTimeUseFreeUsage")
    val lastTimeUseFreeUsage: Long = 0,
    @SerializedName("usedUsage")
    val usedUsage: Int = 0,
)
