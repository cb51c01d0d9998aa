/*
 * Gson-mapped subscription term holding an optional name and an optional list of item configs.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SubscriptionTermConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("configs")
    val configs: List<SubscriptionTermItemConfig>?,
)
