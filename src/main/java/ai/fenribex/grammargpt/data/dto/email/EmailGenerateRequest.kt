/*
 * JSON body for an email generation call, with nullable content, required options and source, and
 * a sessionId that defaults to null.
 */
package ai.fenribex.grammargpt.data.dto.email

import com.google.gson.annotations.SerializedName

data class EmailGenerateRequest(
    @SerializedName("content") val content: String?,
    @SerializedName("options") val options: EmailOptionsRequest,
    @SerializedName("source") val source: String,
    @SerializedName("session_id") val sessionId: String? = null,
)
