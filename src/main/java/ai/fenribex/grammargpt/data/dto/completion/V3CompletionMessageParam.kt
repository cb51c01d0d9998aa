/*
 * Completion request body whose fields map to JSON keys through Gson SerializedName annotations.
 */
package ai.fenribex.grammargpt.data.dto.completion

import com.google.gson.annotations.SerializedName

/**
 * Source and purchaseOrder default to null, so callers may omit them.
 */
data class V3CompletionMessageParam(
    @SerializedName("model")
    val model: String?,
    @SerializedName("messages")
    val messages: List<Message>?,
    @SerializedName("user")
    val user: String?,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("purchase_order")
    val purchaseOrder: PurchaseOrderDto? = null
)
