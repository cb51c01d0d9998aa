package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One plan entry of a direct-store screen config (Gson model; absent keys stay null).
 */
data class PriceInfo(
    @SerializedName("item")
    val productId: String?,
    @SerializedName("week")
    val periodCount: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("unit")
    val unit: String? = null,
)
