/*
 * Calls the translation API with the text and both languages and turns the first returned
 * translation into a TranslateResult. It returns a PageFailure when nothing usable comes back or
 * when the call throws.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.data.api.GoogleTranslateApi
import ai.fenribex.grammargpt.data.dto.translate.GoogleTranslateRequest
import java.util.concurrent.CancellationException
import unnamed.PageFailure
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.TranslateRepository
import unnamed.TranslateResult

class GoogleTranslateRepositoryImpl(
    private val api: GoogleTranslateApi,
) : TranslateRepository {

    override suspend fun translate(
        text: String,
        targetLanguage: String,
        sourceLanguage: String?
    ): PageResult = try {
        val response = api.translate(
            GoogleTranslateRequest(
                text,
                targetLanguage,
                sourceLanguage
            )
        )
        // Only the first translation is read. A null response, an empty list and an empty text all
        // end in the same failure.
        val first = response?.data?.translations?.firstOrNull()
        val translated = first?.translatedText
        if (first == null || translated.isNullOrEmpty()) {
            PageFailure(Exception("Empty translation response"))
        } else {
            // The caller's source language wins. The detected one is used only when none was sent,
            // and an empty string when neither exists.
            PageSuccess(
                TranslateResult(
                    translated,
                    sourceLanguage ?: first.detectedSourceLanguage.orEmpty(),
                    targetLanguage
                )
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops instead of receiving a
        // PageFailure.
        throw e
    } catch (e: Exception) {
        PageFailure(e)
    }
}
