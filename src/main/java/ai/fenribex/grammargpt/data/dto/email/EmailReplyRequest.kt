/*
 * JSON body for an email reply call; unlike the generation request, content is non-null, and
 * sessionId defaults to null.
 */
package ai.fenribex.grammargpt.data.dto.email

import com.google.gson.annotations.SerializedName

data class EmailReplyRequest(
    @SerializedName("content") val content: String,
    @SerializedName("options") val options: EmailReplyOptionsRequest,
    @SerializedName("source") val source: String,
    @SerializedName("session_id") val sessionId: String? = null,
)
