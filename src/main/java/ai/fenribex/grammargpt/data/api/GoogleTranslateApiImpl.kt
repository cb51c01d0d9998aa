/*
 * Sends a translation request to the Google Cloud Translation v2 REST endpoint on the IO
 * dispatcher, using a bearer token taken from the token manager on each call. The request DTO is
 * serialised with GsonUtil and posted with a blocking OkHttp call, and a 200 body is parsed back
 * into the response DTO. A 400 whose body passes isSameLanguageError is raised as
 * SameLanguagePairException, and cancellation is rethrown. Any other exception, including a
 * missing token or a non-200 status, ends as a null result.
 */
package ai.fenribex.grammargpt.data.api

import ai.fenribex.grammargpt.core.voice.tts.util.GsonUtil
import ai.fenribex.grammargpt.data.dto.translate.GoogleTranslateRequest
import ai.fenribex.grammargpt.data.dto.translate.GoogleTranslateResponse
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.TranslateConfig

class GoogleTranslateApiImpl(
    private val apiConfig: TranslateConfig,
    private val tokenManager: GoogleServiceTokenManager,
    private val okHttpClient: OkHttpClient,
) : GoogleTranslateApi {
    // Detects the 400 error returned when the source and target languages are
    // the same; any other 400 propagates as an error.
    private fun isSameLanguageError(errorBody: String?, request: GoogleTranslateRequest): Boolean {
        if (errorBody.isNullOrEmpty()) return false
        // Matches only the exact spacing `"field": "source"`, so a body written without the space
        // after each colon fails this check and falls through to the text match below.
        val hasField = errorBody.contains("\"field\": \"source\"") && errorBody.contains("\"field\": \"target\"")
        if (hasField) return true
        // Reduces the target to its primary subtag, so "pt-BR" becomes "pt", and then looks for
        // that code named as both source and target language in the message, ignoring case.
        val target = request.target.substringBefore('-').lowercase()
        // An empty code, for example from a target of "-BR", would turn the checks below into bare
        // "Source language: " matches, so it is rejected here.
        if (target.isEmpty()) return false
        return errorBody.contains("Source language: $target", ignoreCase = true) &&
                errorBody.contains("Target language: $target", ignoreCase = true)
    }

    override suspend fun translate(request: GoogleTranslateRequest): GoogleTranslateResponse? = withContext(Dispatchers.IO) {
        try {
            val accessToken = tokenManager.getValidToken()
                ?: throw IOException("GCP token unavailable")
            val url = "https://translation.googleapis.com/language/translate/v2"

            val bodyString = GsonUtil.toJson(request)
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val body = bodyString.toRequestBody(mediaType)

            val httpRequest = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $accessToken")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .post(body)
                .build()

            val response = okHttpClient.newCall(httpRequest).execute()
            // Reads the body once here, because the status branches below all need the same text.
            val responseBody = response.body?.string()
            if (response.code == 200) {
                // Gson returns null for a null or empty body, which is passed on as a null result.
                GsonUtil.toObject(responseBody, GoogleTranslateResponse::class.java)
            } else {
                if (response.code == 400 && isSameLanguageError(responseBody, request)) {
                    throw SameLanguagePairException()
                }
                // This exception is caught below and turned into null, so the status code and the
                // first 300 characters of the body never reach the caller.
                throw IOException("HTTP ${response.code}: ${responseBody?.take(300).orEmpty()}")
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation isn't swallowed by the general catch and turned
            // into null.
            throw e
        } catch (e: SameLanguagePairException) {
            // Must come before the Exception catch, because this is also an Exception and would
            // otherwise become null.
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
