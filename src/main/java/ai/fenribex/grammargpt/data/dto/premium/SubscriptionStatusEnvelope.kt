/*
 * Gson shapes of the subscription status reply. The status sits under a data key, and any absent
 * key reads as null.
 */
package ai.fenribex.grammargpt.data.dto.premium

import com.google.gson.annotations.SerializedName

/** The backend's answer on a purchase token's subscription. */
data class SubscriptionStatusEnvelope(
    @SerializedName("data") val data: SubscriptionStatusDto?,
)

data class SubscriptionStatusDto(
    @SerializedName("is_subscribed") val isSubscribed: Boolean?,
    @SerializedName("status") val status: String?,
    @SerializedName("product_id") val productId: String?,
)
