/*
 * Gson-mapped reply to a rename, holding the updated voice or null.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

data class CustomVoiceUpdateResponse(
    @SerializedName("custom_voice") val customVoice: CustomVoiceDto?
)
