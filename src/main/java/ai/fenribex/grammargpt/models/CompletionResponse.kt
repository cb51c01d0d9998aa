package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so Gson leaves absent keys as null.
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
