/*
 * Gson reads a completion response into these classes, and a key missing from the JSON leaves its
 * field null.
 */
package ai.fenribex.grammargpt.data.dto.completion

import ai.fenribex.grammargpt.models.Usage
import com.google.gson.annotations.SerializedName

/**
 * objectText maps the JSON key object, a Kotlin keyword.
 */
data class CompletionResponse(
    @SerializedName("choices")
    val choices: List<Choices>?,
    @SerializedName("created")
    val created: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("model")
    val model: String?,
    @SerializedName("object")
    val objectText: String?,
    @SerializedName("usage")
    val usage: Usage?,
)

/**
 * A choice has fields for both a chat message and plain text, and either may be null.
 */
data class Choices(
    @SerializedName("index") val index: Int?,
    @SerializedName("message") val message: Message?,
    @SerializedName("text") val text: String?,
    @SerializedName("finish_reason") val finishReason: String?,
)

/** The token counts of a response; the older code calls them Usage. */
typealias UsageDto = Usage
