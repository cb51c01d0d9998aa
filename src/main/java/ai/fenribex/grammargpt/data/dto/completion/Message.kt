package ai.fenribex.grammargpt.data.dto.completion

import com.google.gson.annotations.SerializedName

/** One chat message: role is "system", "user" or "assistant". */
data class Message(
    @SerializedName("role") val role: String,
    @SerializedName("content") val content: String?,
)
