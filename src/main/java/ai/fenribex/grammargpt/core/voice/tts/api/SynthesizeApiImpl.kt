/*
 * Posts a synthesize request as JSON, with a bearer token from the token manager, to the
 * configured endpoint, and parses a successful reply with Gson. execute() blocks the calling
 * thread; the suspend function does not switch threads itself.
 */
package ai.fenribex.grammargpt.core.voice.tts.api

import ai.fenribex.grammargpt.core.voice.tts.GoogleCloudAPIConfig
import ai.fenribex.grammargpt.core.voice.tts.model.SynthesizeRequest
import ai.fenribex.grammargpt.core.voice.tts.model.SynthesizeResponse
import ai.fenribex.grammargpt.core.voice.tts.util.GsonUtil
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class SynthesizeApiImpl(
    private val config: GoogleCloudAPIConfig,
    private val tokenManager: GoogleServiceTokenManager,
    private val client: OkHttpClient = OkHttpClient()
) {
    /** POSTs the request to text:synthesize; null when there is no token or the call fails. */
    suspend fun synthesize(request: SynthesizeRequest): SynthesizeResponse? {
        val body = GsonUtil.toJson(request)
        // Without a token, no request is sent.
        var token = tokenManager.getValidToken() ?: return null
        var response = post(body, token)
        // A rejected token is refreshed once and the call repeated.
        if (response.code == 401) {
            // The 401 response is closed before retrying, so its connection is released.
            response.close()
            // There is only one retry: a second 401 is not successful and yields null.
            token = tokenManager.invalidateAndRefresh() ?: return null
            response = post(body, token)
        }
        // use closes the response; any non-2xx status gives null.
        return response.use {
            if (it.isSuccessful) GsonUtil.toObject(it.body?.string(), SynthesizeResponse::class.java) else null
        }
    }

    /**
     * An IOException from execute is not caught here and reaches the caller.
     */
    private fun post(body: String, token: String) = client.newCall(
        Request.Builder().url(config.mSynthesizeEndpoint)
            .header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
    ).execute()
}
