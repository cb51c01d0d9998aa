/*
 * Holds a grammar-check response read by Gson, where each field accepts either its full JSON name
 * or a one-letter alternate key such as "a".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GrammarResult(
    @SerializedName(value = "totalErrors", alternate = ["a"])
    val totalErrors: Double,
    @SerializedName(value = "correctedText", alternate = ["b"])
    val correctedText: String,
    @SerializedName(value = "errors", alternate = ["c"])
    val errors: List<GrammarError>,
    @SerializedName(value = "explanation", alternate = ["d"])
    val explanation: String
)
