/*
 * Gson maps the JSON keys name and configs here, and either may be null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class SubscriptionTermConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("configs")
    val configs: List<SubscriptionTermItemConfig>?,
)
