/*
 * Gson maps an item key and its unit here, and both may be null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class SubscriptionTermItemConfig(
    @SerializedName("item")
    val item: String?,
    @SerializedName("unit")
    val unit: String?,
)
