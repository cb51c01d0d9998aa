/*
 * Maps the caller's AuthParams and an App Check token into a GenerateTokensRequest tagged with the
 * fixed app key.
 */
package com.solvaza.appcheck.auth

import unnamed.AuthParams
import unnamed.GenerateTokensRequest

/** Turns the caller's purchase state and an App Check token into the token request. */
internal class AuthParamBuilder {
    /**
     * Without purchase info, all four purchase fields are null, so the request carries only the
     * key, the premium flag and the token.
     */
    fun build(authParam: AuthParams, appCheckToken: String): GenerateTokensRequest =
        GenerateTokensRequest(
            appKey = APP_KEY,
            isPremium = authParam.isPremium,
            appCheckToken = appCheckToken,
            orderId = authParam.purchaseInfo?.orderId,
            productId = authParam.purchaseInfo?.productId,
            subscriptionId = authParam.purchaseInfo?.subscriptionId,
            purchaseToken = authParam.purchaseInfo?.purchaseToken,
        )

    companion object {
        const val APP_KEY = "ai.fenribex.grammargpt"
    }
}
