package ai.fenribex.grammargpt.data.dto.completion

import com.google.gson.annotations.SerializedName

/** Request body of a chat completion. */
data class CompletionMessageParam(
    @SerializedName("model")
    val model: String?,
    @SerializedName("messages")
    val messages: List<Message>?,
    @SerializedName("user")
    val user: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("purchase_order")
    val purchaseOrder: PurchaseOrderDto? = null,
)

/** Request body of a plain-prompt completion. */
data class CompletionParam(
    @SerializedName("model") val model: String?,
    @SerializedName("prompt") val prompt: String?,
)
