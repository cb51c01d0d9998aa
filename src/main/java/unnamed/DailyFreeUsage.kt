/*
 * Gson-serialized count of used free usage and its last-use time, both defaulting to zero.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DailyFreeUsage(
    @SerializedName("lastTimeUseFreeUsage")
    val lastTimeUseFreeUsage: Long = 0,
    @SerializedName("usedUsage")
    val usedUsage: Int = 0
)
