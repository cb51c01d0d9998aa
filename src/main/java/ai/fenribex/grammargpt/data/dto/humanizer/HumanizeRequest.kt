package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

/**
 * Request payload for humanizing text.
 */
data class HumanizeRequest(
    @SerializedName("content")
    val content: String,
    @SerializedName("options")
    val options: HumanizeOptionsRequest,
    @SerializedName("source")
    val source: String,
    @SerializedName("session_id")
    val sessionId: String? = null
)
