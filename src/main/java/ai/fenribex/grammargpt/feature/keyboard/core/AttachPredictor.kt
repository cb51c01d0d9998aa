/*
 * Stores the given predictor on the keyboard service, even when null, and, if it exists, gives it
 * the service's tab listener.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import com.android.ngram_text_prediction.WordPredictor

internal class AttachPredictor(
    private val ime: KeyboardIME,
    private val predictor: WordPredictor?
) {
    fun invoke() {
        ime.ngramPredictor = predictor
        predictor?.let { p ->
            p.setKeyboardCore(ime.tabListener)
        }
    }
}
