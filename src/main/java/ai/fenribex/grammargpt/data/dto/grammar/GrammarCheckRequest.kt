/*
 * Request body for a grammar check, serialized by Gson.
 */
package ai.fenribex.grammargpt.data.dto.grammar

import com.google.gson.annotations.SerializedName

/**
 * Gson writes text under the JSON key content, and sessionId defaults to null.
 */
data class GrammarCheckRequest(
    @SerializedName("content") val text: String,
    @SerializedName("source") val source: String,
    @SerializedName("session_id") val sessionId: String? = null
)
