/*
 * Meanings grouped under one word type.
 */
package ai.fenribex.grammargpt.data.dto.dictionary

import com.google.gson.annotations.SerializedName

/**
 * Type is the only field without a default.
 */
data class WordTypeDto(
    @SerializedName("ipa")
    val ipa: String? = null,

    @SerializedName("type")
    val type: String,

    @SerializedName("meanings")
    val meanings: List<MeaningDto>? = null,
)
