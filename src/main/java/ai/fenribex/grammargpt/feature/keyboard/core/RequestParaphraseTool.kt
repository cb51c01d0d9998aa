package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Snapshot the editor on the IO dispatcher, then open the paraphrase tool on the main thread. */
internal suspend fun KeyboardIME.requestParaphraseTool(type: KeyboardRequestCallback) {
    // This is null without an input connection, and the paraphrase tool then gets empty text.
    val et = withContext(Dispatchers.IO) {
        readExtractedText()
    }
    withContext(Dispatchers.Main) {
        applyParaphraseTool(et, type)
    }
}
