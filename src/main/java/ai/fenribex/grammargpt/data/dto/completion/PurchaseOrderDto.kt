/*
 * The purchase sent with a chat completion request as its purchase_order field.
 */
package ai.fenribex.grammargpt.data.dto.completion

import com.google.gson.annotations.SerializedName

data class PurchaseOrderDto(
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("purchase_token")
    val purchaseToken: String,
)
