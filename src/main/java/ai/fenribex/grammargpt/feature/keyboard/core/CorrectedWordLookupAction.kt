/*
 * Asks the IME's n-gram predictor to correct an English word, returning null when that predictor
 * is null.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

internal class CorrectedWordLookupAction(private val ime: KeyboardIME, private val word: String) {
    suspend fun run(): String? {
        val predictor = ime.ngramPredictor ?: return null
        return predictor.correctEnWord(word)
    }
}
