/*
 * Holds one meaning and an optional example, both nullable with null defaults.
 */
package ai.fenribex.grammargpt.data.dto.dictionary

import com.google.gson.annotations.SerializedName

data class MeaningDto(
    @SerializedName("meaning")
    val meaning: String? = null,

    @SerializedName("example")
    val example: String? = null
)
