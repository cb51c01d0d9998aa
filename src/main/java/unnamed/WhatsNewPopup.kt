package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can fill in absent keys. With order defaulting to
 * Int.MAX_VALUE, a popup without an order sorts last in ascending order.
 */
data class WhatsNewPopup(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("isEnable")
    val isEnable: Boolean = false,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("cta")
    val cta: String = "",
    @SerializedName("resourceType")
    val resourceType: String = "IMAGE",
    @SerializedName("resource")
    val resource: String = "",
    @SerializedName("deepLink")
    val deepLink: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("minApiSuccessCount")
    val minApiSuccessCount: Int = 0,
    @SerializedName("minOpenAppCount")
    val minOpenAppCount: Int = 0,
    @SerializedName("order")
    val order: Int = Int.MAX_VALUE,
)
