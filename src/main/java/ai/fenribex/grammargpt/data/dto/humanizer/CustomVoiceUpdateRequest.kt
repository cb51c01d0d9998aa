/*
 * Request body for renaming a custom voice; it carries only the name.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

data class CustomVoiceUpdateRequest(
    @SerializedName("name") val name: String
)
