/*
 * Decorates each outgoing request with JSON Content-Type and Accept headers, a User-Agent carrying
 * the OS SDK level and release, an optional X-Device-Id and an Authorization value, then proceeds
 * down the chain.
 */
package unnamed

import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(
    private val tokenProvider: TokenProvider,
    private val deviceId: String?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url.toString()

        // addHeader appends, so matching headers already on the incoming request stay alongside
        // these.
        val requestBuilder = originalRequest
            .newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json")
            .addHeader(
                "User-Agent",
                "Grammar GPT Android 2.0.7 599 Android SDK: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
            )
        deviceId?.let {
            requestBuilder.addHeader("X-Device-Id", it)
        }
        // The JWT is only sent to the v3 API of the configured endpoint
        val jwtParam = RemoteConfigs.remoteFallbackConfig?.jwtParam?.takeIf { url.startsWith(it.baseUrl + "v3", false) }
        when {
            // header() replaces any existing Authorization, and the JWT is rebuilt on every
            // request. With no JWT match and a null cached token, the request's own Authorization,
            // if any, is left unchanged.
            jwtParam != null -> requestBuilder.header("Authorization", "Bearer ${MetadataHelpers.createJwtToken(jwtParam)}")
            else -> tokenProvider.cachedToken?.let { requestBuilder.header("Authorization", it) }
        }
        val updatedRequest = requestBuilder.build()
        return chain.proceed(updatedRequest)
    }
}
