/*
 * Holds the access and refresh tokens from a JSON response, mapped by Gson field names. It works
 * out each token's state by parsing it as a JWT and checking expiry. The states are computed again
 * on every read and not cached.
 */
package unnamed

import com.auth0.android.jwt.JWT
import com.google.gson.annotations.SerializedName
import com.solvaza.appcheck.auth.model.TokenState

data class TokensResponse(
    @SerializedName("access_token")
    private val accessToken: String? = null,

    @SerializedName("refresh_token")
    val refreshToken: String? = null
) {

    val accessTokenState: TokenState
        get() = parseTokenState(accessToken)

    val refreshTokenState: TokenState
        get() = parseTokenState(refreshToken)

    val isAccessTokenUsable: Boolean
        get() = accessTokenState == TokenState.USING

    /**
     * Gives an empty string when there is no access token. Otherwise it prefixes it, as in "Bearer
     * abc".
     */
    val authorizationHeader: String
        get() {
            if (accessToken.isNullOrEmpty()) return ""
            return "Bearer $accessToken"
        }

    /**
     * Reports only whether each token is present, never its value.
     */
    fun describe(): String {
        val accessPresent = !accessToken.isNullOrEmpty()
        val refreshPresent = !refreshToken.isNullOrEmpty()
        return "accessToken is $accessPresent refreshToken is $refreshPresent"
    }

    companion object {
        @JvmStatic
        fun parseTokenState(token: String?): TokenState {
            // Null and all-whitespace tokens both end up empty here and count as INVALID.
            val normalized = token?.trim().orEmpty()
            if (normalized.isEmpty()) return TokenState.INVALID

            return try {
                val jwt = JWT(normalized)
                // A leeway of 0 seconds means a token counts as expired as soon as its expiry time
                // passes. A string that fails to parse as a JWT is INVALID.
                if (jwt.isExpired(0)) TokenState.EXPIRED else TokenState.USING
            } catch (e: Exception) {
                TokenState.INVALID
            }
        }
    }
}
