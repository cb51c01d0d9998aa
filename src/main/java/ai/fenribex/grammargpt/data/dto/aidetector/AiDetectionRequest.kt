/*
 * Request body for an AI detection call, mapped to snake_case JSON keys by Gson.
 */
package ai.fenribex.grammargpt.data.dto.aidetector

import com.google.gson.annotations.SerializedName

/**
 * Only content is required; options, source, session id and word quota all default to null.
 */
data class AiDetectionRequest(
    @SerializedName("content")
    val content: String,
    @SerializedName("options")
    val options: AiDetectionOptionsDto? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("session_id")
    val sessionId: String? = null,
    @SerializedName("word_quota")
    val wordQuota: Int? = null,
)
