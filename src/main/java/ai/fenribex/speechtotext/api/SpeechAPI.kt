/*
 * Builds an authenticated gRPC connection to the Google Cloud Speech service and hands the client
 * to the speech recognizer. connectWithFreshToken replaces any existing channel and stub each time
 * it runs, init runs it on the IO dispatcher, and stopStreaming ends the current request stream.
 */
package ai.fenribex.speechtotext.api

import ai.fenribex.speechtotext.token.GoogleServiceTokenManager

import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.OAuth2Credentials
import com.google.cloud.speech.v1.SpeechGrpc

import io.grpc.okhttp.OkHttpChannelProvider

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

import unnamed.AuthInterceptor
import unnamed.ResultHorizontalListener
import unnamed.SpeechClient
import unnamed.SpeechRecognizer

class SpeechAPI(
    val speechRecognizer: SpeechRecognizer,
    val client: SpeechClient,
    val tokenManager: GoogleServiceTokenManager
) {

    var tokenRefresher : ResultHorizontalListener? = null
    // Coroutine Scope
    private val job = SupervisorJob()

    /**
     * The SupervisorJob stops one failed child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + job)

    suspend fun connectWithFreshToken() {
        // No token available
        val tokenResult = tokenManager.getValidToken() ?: return

        val accessToken = tokenResult
        val expirationTime = tokenManager.tokenExpiry

        // The old channel is shut down and both fields are cleared before the new one is built, so
        // a stub bound to the earlier token is not reused.
        client.channel?.shutdown()
        client.channel = null
        client.stub = null

        // Date(expirationTime) reads tokenExpiry as milliseconds since the epoch.
        val googleCredentials = OAuth2Credentials.create(
            AccessToken(
                accessToken, Date(expirationTime)
            )
        )

        val channel = OkHttpChannelProvider().builderForAddress(
            "speech.googleapis.com", 443
        ).proxyDetector {
            // Connect directly without a proxy
            null
        }.intercept(
            AuthInterceptor(googleCredentials)
        ).build()

        // Initialize client
        client.channel = channel
        client.stub = SpeechGrpc.newStub(client.channel)
        speechRecognizer.client = client
    }

    suspend fun init() {
        withContext(Dispatchers.IO) {
            connectWithFreshToken()
        }
    }

    fun stopStreaming(){
        try {
            speechRecognizer.requestObserver?.onCompleted()
            // This line runs only when onCompleted returns normally; if it throws, the reference
            // stays set.
            speechRecognizer.requestObserver = null
        } catch (e: Throwable) {
            // Failures while closing the stream are ignored
        }
    }
}
