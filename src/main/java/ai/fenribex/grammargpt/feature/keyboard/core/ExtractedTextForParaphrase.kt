/*
 * Reads the editor's text for paraphrasing, or null without an input connection.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest

fun KeyboardIME.extractedTextForParaphrase(): ExtractedText? =
    currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)
