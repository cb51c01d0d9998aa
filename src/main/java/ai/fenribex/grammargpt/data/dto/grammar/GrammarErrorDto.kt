/*
 * Holds one error found by a grammar check, read from JSON by Gson.
 */
package ai.fenribex.grammargpt.data.dto.grammar

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and index is typed as a Double, so any integer use needs a conversion.
 */
data class GrammarErrorDto(
    @SerializedName("error_category") val errorCategory: String?,
    @SerializedName("word_correct") val wordCorrect: String?,
    @SerializedName("word_error") val wordError: String?,
    @SerializedName("error_type") val errorType: String?,
    @SerializedName("index") val index: Double?,
)
