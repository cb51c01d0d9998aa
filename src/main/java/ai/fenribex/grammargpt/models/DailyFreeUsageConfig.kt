/*
 * Gson-mapped settings for the daily free-usage allowance and reset; missing fields stay null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

class DailyFreeUsageConfig(
    @SerializedName("dailyFreeUsageNumber")
    val dailyFreeUsageNumber: Int? = null,
    @SerializedName("isDailyReset")
    val isDailyReset: Boolean? = null
)
