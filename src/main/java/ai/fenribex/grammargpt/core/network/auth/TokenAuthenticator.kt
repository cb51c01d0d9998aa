/*
 * Gives OkHttp a retried request with a new Authorization header when a response asks for
 * authentication. Requests to the fallback JWT base URL or to a fixed v2 API path get a newly
 * built JWT. Every other request asks tokenProvider for a header value synchronously. Returning
 * null makes OkHttp stop and pass the failing response on.
 */
package ai.fenribex.grammargpt.core.network.auth

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import unnamed.JwtToken
import unnamed.RemoteConfigs
import unnamed.createJwtToken

class TokenAuthenticator(
    private val tokenProvider: TokenProvider
) : Authenticator {

    /**
     * Longest response chain that is still retried. With 2, the first and second challenges get a
     * new token, and a third (chain count 3) returns null.
     */
    private val retryError401Count: Int = 2

    override fun authenticate(route: Route?, response: Response): Request? {
        val maxAttempts = response.retryError401Count()
        var token: JwtToken?
        var authenticationResponse: String?
        if (maxAttempts <= retryError401Count) {
            val fallbackEndpoint = RemoteConfigs.remoteFallbackConfig
            // Matches when the URL contains the fallback base URL followed by v3.
            if (response.request.url.toString().contains(
                    fallbackEndpoint?.jwtParam?.let { it.baseUrl + "v3" }.toString()
                )
            ) {
                token = RemoteConfigs.remoteFallbackConfig?.jwtParam?.createJwtToken()
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $token")
                    .build()
            }
            if (response.request.url.toString().contains("service.example/api/v2")) {
                token = RemoteConfigs.jwtParamConfig?.createJwtToken()
                return response.request.newBuilder().header("Authorization", "Bearer $token")
                    .build()
            }

            val hasAuth = (response.request.header("Authorization") != null)
            // True only for a 401 on a request that already carried a header. It is passed to the
            // provider with the fallback flag, which defaults to false when no fallback config
            // exists.
            val isAuthRequired401 = (response.code == 401 && hasAuth)

            val isFallbackEnabled = fallbackEndpoint?.fallbackEnabled ?: false
            authenticationResponse = tokenProvider.refreshTokenSync(isAuthRequired401, isFallbackEnabled)
            // A null from the provider aborts the retry.
            return if (authenticationResponse != null) {
                response.request.newBuilder()
                    .header("Authorization", authenticationResponse)
                    .build()
            } else {
                null
            }
        }
        return null
    }

    // Number of responses in the chain, including this one and all prior responses
    private fun Response.retryError401Count(): Int {
        // Walks priorResponse links back to the first response. For example, an original 401 plus
        // one retried 401 gives 2.
        return generateSequence(this) { it.priorResponse }.count()
    }
}
