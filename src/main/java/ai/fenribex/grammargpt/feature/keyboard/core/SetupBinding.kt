/*
 * Creates a word predictor from the application context on the caller's coroutine, then attaches
 * it to the service on the main thread.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import com.android.ngram_text_prediction.WordPredictor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetupBinding(private val ime: KeyboardIME) {

    suspend fun invokeSuspend() {
        val wordPredictor = WordPredictor(ime.getApplicationContext());
        withContext(Dispatchers.Main) {
            AttachPredictor(ime, wordPredictor).invoke()
        }
    }
}
