package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun KeyboardIME.runParaphrasePresetRequest(
    tone: WritingTone,
    length: WritingLength,
    callback: KeyboardEventHandler,
) {
    // Text is read on IO, then applied on Main; et may be null.
    val et = withContext(Dispatchers.IO) { extractedTextForParaphrase() }
    withContext(Dispatchers.Main) {
        applyParaphrasePreset(et, tone, length, callback)
    }
}
