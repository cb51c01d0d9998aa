/*
 * A Retrofit interface with one GET that asks for a subscription's status, sending the package
 * name, purchase token and product ID as query parameters.
 */
package ai.fenribex.grammargpt.data.api

import ai.fenribex.grammargpt.data.dto.premium.SubscriptionStatusEnvelope
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Read-only Google Play subscription status service.
 */
interface PremiumStatusApi {

    /**
     * All three parameters are non-null, so each one is always sent.
     */
    @GET("inapp/public/android/purchases/subscriptions/status")
    suspend fun getSubscriptionStatus(
        @Query("package_name") packageName: String,
        @Query("purchase_token") purchaseToken: String,
        @Query("product_id") productId: String
    ): Response<SubscriptionStatusEnvelope>
}
