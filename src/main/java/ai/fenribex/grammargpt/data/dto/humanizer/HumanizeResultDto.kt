/*
 * Gson-mapped result of a humanize call. Every property is nullable, so callers must handle keys
 * the response omits. The JSON key tokens is read into the property usage as a UsageDto.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import ai.fenribex.grammargpt.data.dto.completion.UsageDto
import com.google.gson.annotations.SerializedName

data class HumanizeResultDto(
    @SerializedName("humanized_text")
    val humanizedText: String?,
    @SerializedName("voice")
    val voice: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("warnings")
    val warnings: List<String>?,
    @SerializedName("tokens")
    val usage: UsageDto?,
    @SerializedName("voice_analysis")
    val voiceAnalysis: VoiceAnalysisDto?,
    @SerializedName("custom_voice")
    val customVoice: CustomVoiceDto?
)
