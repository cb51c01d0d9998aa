/*
 * Media record read by Gson, holding only its identifier and URL.
 */
package ai.fenribex.grammargpt.data.dto.media

import com.google.gson.annotations.SerializedName

data class UserMediaDto(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String
)
