/*
 * Gson-mapped paraphrase settings, nested as options inside ParaphraseRequest; length and tone are
 * required, while specify_for and language default to null.
 */
package ai.fenribex.grammargpt.data.dto.paraphrase

import com.google.gson.annotations.SerializedName

data class ParaphraseOptionRequest(
    @SerializedName("length")
    val length: String,
    @SerializedName("tone")
    val tone: String,
    @SerializedName("specify_for")
    val specifyFor: String? = null,
    @SerializedName("language")
    val language: String? = null
)
