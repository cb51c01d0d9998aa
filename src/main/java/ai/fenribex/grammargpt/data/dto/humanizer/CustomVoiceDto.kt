/*
 * Gson-mapped custom voice record that the create, list and update responses all nest, with
 * snake_case JSON keys.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The profile stays a raw JsonObject read by key, and createdAt stays an unparsed string.
 */
data class CustomVoiceDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("sub_summary") val subSummary: String?,
    @SerializedName("summary") val summary: VoiceSummaryDto?,
    @SerializedName("profile") val profile: JsonObject?,
    @SerializedName("description") val description: String?,
    @SerializedName("writing_sample") val writingSample: String?,
    @SerializedName("created_at") val createdAt: String?
)
