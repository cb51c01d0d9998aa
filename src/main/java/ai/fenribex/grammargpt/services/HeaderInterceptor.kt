package ai.fenribex.grammargpt.services

import ai.fenribex.grammargpt.models.AuthenticationNullException
import ai.fenribex.grammargpt.models.AuthenticationResultException
import ai.fenribex.grammargpt.models.baseUrlV3
import ai.fenribex.grammargpt.models.token
import co.solvaza.library.managers.BillingClientManager
import com.solvaza.appcheck.auth.AuthManager
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import unnamed.AuthEventTracker
import unnamed.AuthParam
import unnamed.AuthResponse
import unnamed.AuthResult
import unnamed.ConfigRepository
import android.util.Log
import unnamed.RequestInterceptor
import unnamed.awaitResult
import unnamed.findActivePurchase
import unnamed.purchaseType
import unnamed.userAgent

class HeaderInterceptor(
    private val billingClientManager: BillingClientManager,
    private val authManager: AuthManager,
) : RequestInterceptor {

    /**
     * Returns null rather than throwing whenever authentication fails or yields no usable token,
     * and each outcome is reported to AuthEventTracker first. The purchase list and premium flag
     * are read fresh on every call.
     */
    private suspend fun getAccessToken(): String? {
        val currentSubList =
            billingClientManager.getPurchases().value
        val isPremiumUser = billingClientManager.isPremium()
        val purchase = findActivePurchase(currentSubList)
        val param =
            AuthParam(
                packageName = "ai.fenribex.grammargpt",
                type = purchaseType(purchase),
                isPremiumUser = isPremiumUser,
                debug = false
            )

        Log.d("AUTH: ", "HeaderInterceptor param: $param")
        val result = authManager.authenticate(param)
        // Suspends until the result of authenticate is available. Because intercept wraps this in
        // runBlocking, the network thread waits for it.
        val payload = awaitResult(result)
        Log.d("AUTH: ", "HeaderInterceptor result: $payload")
        return when (payload) {
            is AuthResult.Failure -> {
                // When the failure carries no error, an AuthenticationNullException is reported in
                // its place.
                AuthEventTracker.onFailure(payload.getError() ?: AuthenticationNullException())
                null
            }
            is AuthResult.Success -> {
                // A null payload or missing token data leaves token null. That case reaches the
                // else branch and is reported as AuthenticationResultException, not as a null
                // error.
                val dto = payload.getData() as AuthResponse?
                val token = dto?.getTokenData()
                // A token that is present but fails isValid is rejected the same way as a missing
                // one.
                if (token != null && token.isValid()) {
                    AuthEventTracker.onSuccess()
                    token.getAccessToken()
                } else {
                    AuthEventTracker.onFailure(AuthenticationResultException())
                    null
                }
            }
            else -> {
                AuthEventTracker.onFailure(AuthenticationNullException())
                null
            }
        }
    }

    // Requests to the fallback base URL are signed with the remotely configured JWT.
    private fun getFallbackToken(url: String): String? {
        // Each guard returns null, so intercept falls through to getAccessToken.
        val config = ConfigRepository.getFallbackConfig() ?: return null
        val jwtParam = config.jwtParam ?: return null
        // Only URLs beginning with the value baseUrlV3 derives from jwtParam qualify. A URL on any
        // other host gets no fallback token even if a JWT is configured.
        if (!url.startsWith(jwtParam.baseUrlV3())) return null
        val fallbackToken = jwtParam.token
        // The fallback value carries a "Bearer " prefix. The access token is passed exactly as
        // returned.
        return if (fallbackToken != null) "Bearer $fallbackToken" else null
    }

    /**
     * runBlocking blocks the calling thread for the whole authentication round trip. Every request
     * without a fallback token triggers a new authenticate call.
     */
    override fun intercept(chain: RequestInterceptor.Chain): Response = runBlocking {
        val originalRequest = chain.request()
        val urlString = originalRequest.k().toString()
        val requestBuilder = originalRequest.newBuilder()
            .a("Content-Type", "application/json")
            .a("Accept", "application/json")
            .a("User-Agent", userAgent())

        val fallbackToken = getFallbackToken(urlString)
        if (fallbackToken != null) {
            Log.d("AUTH: ", "HeaderInterceptor addFallbackToken")
            requestBuilder.e("Authorization", fallbackToken)
            // Returns early, so fallback-signed requests never call authenticate.
            return@runBlocking chain.proceed(requestBuilder.build())
        }

        val accessToken = getAccessToken()
        // When authentication fails, the request still proceeds, only without the "Authorization"
        // value.
        if (accessToken != null) {
            requestBuilder.e("Authorization", accessToken)
        }
        chain.proceed(requestBuilder.build())
    }

    companion object
}
