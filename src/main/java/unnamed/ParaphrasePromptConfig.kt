/*
 * Gson fills these nullable fields from the JSON keys prompt and modes.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ParaphrasePromptConfig(
    @SerializedName("prompt")
    private val prompt: String?,
    @SerializedName("modes")
    private val modes: List<Any>?
)
