/*
 * Holds a translated text together with its source and target languages.
 */
package unnamed

data class TranslateResult(
    val translatedText: String,
    val sourceLanguage: String,
    val targetLanguage: String
)
