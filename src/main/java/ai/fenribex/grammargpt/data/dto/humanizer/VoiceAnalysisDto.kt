/*
 * Gson-mapped voice analysis; summary is parsed into VoiceSummaryDto, while profile stays a raw
 * JsonObject whose keys are not parsed.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class VoiceAnalysisDto(
    @SerializedName("suggested_name")
    val suggestedName: String?,
    @SerializedName("sub_summary")
    val subSummary: String?,
    @SerializedName("summary")
    val summary: VoiceSummaryDto?,
    @SerializedName("profile")
    val profile: JsonObject?
)
