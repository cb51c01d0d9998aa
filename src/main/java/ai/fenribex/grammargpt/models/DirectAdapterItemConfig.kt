package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped record of four optional strings, each read from the JSON key of the same name.
 */
data class DirectAdapterItemConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("item")
    val item: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
)
