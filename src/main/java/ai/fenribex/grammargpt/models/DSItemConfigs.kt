/*
 * Gson-mapped pricing item entry whose unit text is turned into a price unit.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import com.google.gson.annotations.SerializedName

data class DSItemConfigs(
    @SerializedName("item")
    val item: String?,
    @SerializedName("week")
    val week: Int?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("action")
    val action: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("unit")
    val unit: String?,
) {
    /**
     * "month" maps to PER_MONTH; "week", null or any other text maps to PER_WEEK.
     */
    fun getCalPriceUnit(): CalPriceUnit {
        return if (unit == "month") CalPriceUnit.PER_MONTH
        else if (unit == "week") CalPriceUnit.PER_WEEK
        else CalPriceUnit.PER_WEEK
    }
}
