/*
 * Fetches the voices for a language with a GET to the configured endpoint. It adds languageCode as
 * a query parameter and a bearer token. A 401 here is not retried and simply gives null.
 */
package ai.fenribex.grammargpt.core.voice.tts.api

import ai.fenribex.grammargpt.core.voice.tts.GoogleCloudAPIConfig
import ai.fenribex.grammargpt.core.voice.tts.model.VoicesResponse
import ai.fenribex.grammargpt.core.voice.tts.util.GsonUtil
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class VoicesApiImpl(
    private val config: GoogleCloudAPIConfig,
    private val tokenManager: GoogleServiceTokenManager,
    private val client: OkHttpClient = OkHttpClient()
) {
    /** Lists the voices that speak [languageCode]; null when there is no token or the call fails. */
    suspend fun getVoices(languageCode: String): VoicesResponse? {
        val token = tokenManager.getValidToken() ?: return null
        // addQueryParameter encodes the value, giving for example ?languageCode=en-US.
        val url = config.mVoicesEndpoint.toHttpUrl().newBuilder().addQueryParameter("languageCode", languageCode).build()
        // A blocking call; use closes the response, and an IOException reaches the caller.
        return client.newCall(Request.Builder().url(url).header("Authorization", "Bearer $token").build()).execute().use {
            if (it.isSuccessful) GsonUtil.toObject(it.body?.string(), VoicesResponse::class.java) else null
        }
    }
}
