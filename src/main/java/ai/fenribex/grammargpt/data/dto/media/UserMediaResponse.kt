/*
 * Wraps exactly one media record under the JSON key user_media.
 */
package ai.fenribex.grammargpt.data.dto.media

import com.google.gson.annotations.SerializedName

data class UserMediaResponse(
    @SerializedName("user_media") val userMedia: UserMediaDto
)
