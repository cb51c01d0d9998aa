/*
 * Holds the outcome of a grammar check, read from JSON with its GrammarErrorDto entries.
 */
package ai.fenribex.grammargpt.data.dto.grammar

import com.google.gson.annotations.SerializedName

/**
 * totalErrors is a nullable Double, and errors can be null rather than empty.
 */
data class GrammarResultDto(
    @SerializedName("total_errors") val totalErrors: Double?,
    @SerializedName("corrected_text") val correctedText: String?,
    @SerializedName("errors") val errors: List<GrammarErrorDto>?
)
