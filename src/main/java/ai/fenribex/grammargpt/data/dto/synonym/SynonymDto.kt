package ai.fenribex.grammargpt.data.dto.synonym

import com.google.gson.annotations.SerializedName

/** One synonym or antonym of a completion's JSON list; either key may be missing. */
data class SynonymDto(
    @SerializedName("word")
    val word: String? = null,

    @SerializedName("example")
    val example: String? = null,
)
