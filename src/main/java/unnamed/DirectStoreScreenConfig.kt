/*
 * Holds one store screen configuration as Gson reads it from JSON, with each property bound to its
 * key by SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class DirectStoreScreenConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("showCloseButton")
    val showCloseButton: Boolean?,
    @SerializedName("showTitleLimitVersion")
    val showTitleLimitVersion: Boolean?,
    @SerializedName("configs")
    val configs: List<PriceInfo?>?,
    @SerializedName("isCloseDsRandomly")
    val isCloseDsRandomly: Boolean?,
    @SerializedName("timeShowButton")
    val timeShowButton: Long?,
    @SerializedName("firstPromotedItems")
    val firstPromotedItems: List<String>?,
    @SerializedName("secondPromotedItems")
    val secondPromotedItems: List<String>?,
    @SerializedName("isLoading")
    val isLoading: Boolean?,
)
