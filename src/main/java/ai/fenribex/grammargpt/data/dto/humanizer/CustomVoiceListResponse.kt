/*
 * Gson-mapped page of custom voices with pagination; absent fields come back null.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

data class CustomVoiceListResponse(
    @SerializedName("custom_voices") val customVoices: List<CustomVoiceDto>?,
    @SerializedName("pagination") val pagination: PaginationDto?
)
