/*
 * Carries token counts, mapping the snake_case JSON keys to camelCase fields, each possibly null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class Usage(
    @SerializedName("prompt_tokens")
    val promptTokens: Int?,

    @SerializedName("completion_tokens")
    val completionTokens: Int?,

    @SerializedName("total_tokens")
    val totalTokens: Int?
)
