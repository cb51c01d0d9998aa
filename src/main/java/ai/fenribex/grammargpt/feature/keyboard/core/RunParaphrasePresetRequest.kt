package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import kotlinx.coroutines.withContext
import unnamed.MV
import unnamed.l21

suspend fun KeyboardIME.runParaphrasePresetRequest(
    tone: WritingTone,
    length: WritingLength,
    callback: KeyboardEventHandler,
) {
    // Text is read under MV.c, then applied under l21.a_3; et may be null.
    val et = withContext(MV.c) { extractedTextForParaphrase() }
    withContext(l21.a_3) {
        applyParaphraseResult(et, tone, length, callback)
    }
}
