/*
 * Gets a Google Cloud access token from a credential string supplied by native code, and caches
 * the token's value and expiry in the private "SpeechService" preferences. fetchAccessToken
 * refreshes over the network on the IO dispatcher and writes the cache. getCachedAccessToken reads
 * the same two keys with no network call, so it returns a token only after a fetch has succeeded.
 */
package ai.fenribex.speechtotext.token

import ai.fenribex.speechtotext.utils.NativeUtils

import android.content.Context

import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.GoogleCredentials

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpeechAccessTokenManager(private val applicationContext: Context) {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    suspend fun fetchAccessToken(): AccessToken? {
        return withContext(Dispatchers.IO) {
            try {
                val secrets = NativeUtils.getC()
                // The native string is parsed as a credential stream, and the token is requested
                // for the cloud-platform scope.
                val credentials = GoogleCredentials.fromStream(ByteArrayInputStream(secrets.toByteArray()))
                    .createScoped(listOf("https://www.googleapis.com/auth/cloud-platform"))
                val token = credentials.refreshAccessToken()
                val sharedPref = applicationContext.getSharedPreferences("SpeechService", Context.MODE_PRIVATE)
                with(sharedPref.edit()) {
                    putString("access_token_value", token.tokenValue)
                    putLong(
                        "access_token_expiration_time",
                        token.expirationTime.time
                    )
                    apply()
                }
                token
            } catch (e: IOException) {
                e.message
                null
            }
        }
    }

    fun getCachedAccessToken(): AccessToken? {
        val sharedPref = applicationContext.getSharedPreferences("SpeechService", Context.MODE_PRIVATE)
        val tokenValue = sharedPref.getString("access_token_value", null) ?: return null
        // A missing expiry reads as 0 and fails the check below. A token that expires 30 seconds
        // from now also returns null, because 60000 ms of headroom is required.
        val expirationTime = sharedPref.getLong("access_token_expiration_time", 0)

        // A cached token is only used while it stays valid for at least another minute
        if (expirationTime > System.currentTimeMillis() + 60000) {
            return AccessToken(tokenValue, Date(expirationTime))
        }
        return null
    }

    private fun scheduleTokenRefresh(delayMillis: Long) {
        scope.launch {
            delay(delayMillis)
            fetchAccessToken()
        }
    }

    companion object
}
