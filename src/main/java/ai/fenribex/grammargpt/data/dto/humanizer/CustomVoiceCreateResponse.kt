/*
 * Gson-mapped reply to creating a custom voice, holding the new voice, any warnings and token
 * usage, each null when absent.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import ai.fenribex.grammargpt.data.dto.completion.UsageDto
import com.google.gson.annotations.SerializedName

data class CustomVoiceCreateResponse(
    @SerializedName("custom_voice") val customVoice: CustomVoiceDto?,
    @SerializedName("warnings") val warnings: List<String>?,
    @SerializedName("tokens") val tokens: UsageDto?
)
