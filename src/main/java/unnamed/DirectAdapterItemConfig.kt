/*
 * Gson's @SerializedName maps each field to the JSON key of the same name, and every field is
 * nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DirectAdapterItemConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("item")
    val item: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("action")
    val action: String?
)
