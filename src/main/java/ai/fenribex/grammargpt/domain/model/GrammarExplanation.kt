package ai.fenribex.grammargpt.domain.model

import com.google.gson.annotations.SerializedName

/** A grammar check as an explanation: the corrected sentence, why, and whether it was right already. */
data class GrammarExplanation(
    @SerializedName("corrected_message") val correctedSentence: String?,
    @SerializedName("explanation") val explanation: String?,
    @SerializedName("is_grammar_correct") val isCorrect: Boolean,
)
