package ai.fenribex.speechtotext.token

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST

/** The token service: trades a Firebase App Check token for a short-lived Google OAuth access token. */
interface GoogleTokenService {
    @POST("google/token")
    suspend fun issueToken(@Header("X-Firebase-AppCheck") appCheckToken: String): Response<GoogleAccessToken>
}

/** [expiresIn] is the token's expiry in epoch seconds. */
class GoogleAccessToken(
    @SerializedName("access_token") private val accessToken: String,
    @SerializedName("expires_in") private val expiresIn: Long
) {
    fun accessToken() = accessToken
    fun expiresIn() = expiresIn
}
