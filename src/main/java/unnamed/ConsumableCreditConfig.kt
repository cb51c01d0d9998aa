/*
 * Gson-mapped config naming a feature and its consumable credit items; every field defaults to
 * null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConsumableCreditConfig(
    @SerializedName("name") var name: String? = null,
    @SerializedName("feature") var feature: String? = null,
    @SerializedName("configs") var configs: List<ConsumableCreditItem>? = null
)
