/*
 * Suspending translation into a target language; the source language may be null.
 */
package unnamed

interface TranslateRepository {
    suspend fun translate(text: String, targetLanguage: String, sourceLanguage: String?): PageResult
}
