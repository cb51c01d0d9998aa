/*
 * Gson maps this to a pair of nullable item and unit strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SubscriptionTermItemConfig(
    @SerializedName("item")
    val item: String?,
    @SerializedName("unit")
    val unit: String?,
)
