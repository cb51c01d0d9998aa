/*
 * Daily usage-limit settings read from JSON by Gson through the serialized names, exposed by
 * read-only getters; a field missing from the JSON stays null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class RemoteUsageLimit {
    @SerializedName("dailyFreeUsageNumber")
    private val dailyFreeUsageNumber: Int? = null

    @SerializedName("isDailyReset")
    private val isDailyReset: Boolean? = null

    fun getDailyFreeUsageNumber(): Int? {
        return dailyFreeUsageNumber
    }

    fun getIsDailyReset(): Boolean? {
        return isDailyReset
    }
}
