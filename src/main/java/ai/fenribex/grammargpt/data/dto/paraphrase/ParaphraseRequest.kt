/*
 * Body of a paraphrase request, serialized by Gson with snake_case keys; content and source must
 * be given, and sampleText and sessionId have defaults.
 */
package ai.fenribex.grammargpt.data.dto.paraphrase

import com.google.gson.annotations.SerializedName

data class ParaphraseRequest(
    @SerializedName("content")
    val content: String,
    @SerializedName("options")
    val options: ParaphraseOptionRequest,
    @SerializedName("sample_text")
    val sampleText: String = "",
    @SerializedName("source")
    val source: String,
    @SerializedName("session_id")
    val sessionId: String? = null
)
