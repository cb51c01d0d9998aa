/*
 * Holds one grammar error as Gson reads it; each field accepts its long JSON key or a one-letter
 * alternate.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GrammarError(
    @SerializedName(value = "wordCorrect", alternate = ["a"])
    val wordCorrect: String,
    @SerializedName(value = "wordError", alternate = ["b"])
    val wordError: String,
    @SerializedName(value = "explanation", alternate = ["c"])
    val explanation: String,
    @SerializedName(value = "errorIndex", alternate = ["d"])
    val errorIndex: Double,
    @SerializedName(value = "errorCategory", alternate = ["e"])
    val errorCategory: String
) {
    /**
     * Returns a new instance that differs only in errorIndex, and leaves this one unchanged
     * because every field is a val.
     */
    fun copyWithErrorIndex(newIndex: Double): GrammarError {
        return copy(errorIndex = newIndex)
    }
}
