package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.ExtractedTextRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the extracted text on the IO dispatcher, then applies it to the selection state on the main thread. */
internal suspend fun KeyboardIME.syncV2SelectionState() {
    val extractedText = withContext(Dispatchers.IO) {
        // With no bound editor this yields null, which is still passed on; flag 0 requests a
        // one-off snapshot.
        currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)
    }
    // Applied on the main thread even when extraction returned null.
    withContext(Dispatchers.Main) { syncV2SelectionStateText(extractedText) }
}
