/*
 * Request body for a chat completion: a model name, a list of messages and a user value, plus
 * optional extras.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Model, messages and user must be passed, even if null, while source and purchaseOrder may be
 * left out.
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
    val purchaseOrder: PurchaseOrderDto? = null,
)
