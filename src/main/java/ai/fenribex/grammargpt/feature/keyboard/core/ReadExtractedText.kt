package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest

/** Capture the current composing text and selection range from the editor. */
internal fun KeyboardIME.readExtractedText(): ExtractedText? =
    currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)
