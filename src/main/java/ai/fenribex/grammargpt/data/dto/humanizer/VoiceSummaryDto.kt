/*
 * Holds tone, formality and style labels read by Gson; any of the three may arrive null.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

data class VoiceSummaryDto(
    @SerializedName("tone") val tone: String?,
    @SerializedName("formality") val formality: String?,
    @SerializedName("style") val style: String?
)
