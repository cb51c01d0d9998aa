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
) {
    /** A popup remote config turned on, with the id the sheet looks it up by. */
    val isValid: Boolean get() = isEnable && id.isNotBlank()

    /** The successful results so far reach the popup's minimum (none below 1). */
    fun meetsDateRequirement(apiSuccessCount: Long): Boolean = minApiSuccessCount <= 0 || apiSuccessCount >= minApiSuccessCount

    /** The app's opens so far reach the popup's minimum (none below 1). */
    fun meetsOpenCountRequirement(appOpenCount: Int): Boolean = minOpenAppCount <= 0 || appOpenCount >= minOpenAppCount
}

/** Remote config's what's-new popups that are turned on (the cache under their key serves the sheet and the home alike). */
fun enabledWhatsNewPopups(): List<WhatsNewPopup>? =
    RemoteConfigs.loadCached(RemoteConfigs.whatsNewPopups) { json -> json.tolerateJsonParsingError<List<WhatsNewPopup>>()?.filter { it.isValid } ?: emptyList() }
