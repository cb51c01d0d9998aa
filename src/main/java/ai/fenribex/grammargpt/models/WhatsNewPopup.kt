/*
 * Holds one popup's settings as read from JSON, where each property is bound through
 * SerializedName to the key of the same name.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument constructor exists, and order falls back to
 * Int.MAX_VALUE.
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

    @SerializedName("order")
    val order: Int = Int.MAX_VALUE
)
