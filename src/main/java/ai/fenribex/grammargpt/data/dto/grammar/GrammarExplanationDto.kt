/*
 * Holds a grammar explanation for a message, read from JSON by Gson.
 */
package ai.fenribex.grammargpt.data.dto.grammar

import com.google.gson.annotations.SerializedName

/**
 * correctedSentence maps to the key corrected_message and isCorrect maps to is_grammar_correct.
 */
data class GrammarExplanationDto(
    @SerializedName("corrected_message") val correctedSentence: String?,
    @SerializedName("explanation") val explanation: String?,
    @SerializedName("is_grammar_correct") val isCorrect: Boolean
)
