package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Snapshot the editor on the IO dispatcher, then open the grammar tool on the main thread. */
internal suspend fun KeyboardIME.requestGrammarTool(type: KeyboardRequestCallback) {
    // This is null without an input connection, and the grammar tool then gets empty text.
    val et = withContext(Dispatchers.IO) {
        readExtractedText()
    }
    withContext(Dispatchers.Main) {
        applyGrammarTool(et, type)
    }
}
