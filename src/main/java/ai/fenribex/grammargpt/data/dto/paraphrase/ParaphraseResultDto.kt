/*
 * Paraphrase result as Gson reads it from a response; every field is nullable, so callers must
 * handle missing values.
 */
package ai.fenribex.grammargpt.data.dto.paraphrase

import ai.fenribex.grammargpt.data.dto.completion.UsageDto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key paraphrased_text maps to text, and tokens maps to usage.
 */
data class ParaphraseResultDto(
    @SerializedName("tone")
    val tone: String?,
    @SerializedName("paraphrased_text")
    val text: String?,
    @SerializedName("length")
    val length: String?,
    @SerializedName("specify_for")
    val specifyFor: String?,
    @SerializedName("tokens")
    val usage: UsageDto?,
)
