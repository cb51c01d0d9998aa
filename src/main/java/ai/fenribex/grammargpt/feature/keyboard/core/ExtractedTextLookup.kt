/*
 * Fetches the focused field's extracted text through the service's current input connection, or
 * returns null when there is no connection.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest

internal class ExtractedTextLookup(private val ime: KeyboardIME) {
  fun invoke(): ExtractedText? {
    val ic = ime.getCurrentInputConnection() ?: return null
    return ic.getExtractedText(ExtractedTextRequest(), 0)
  }
}
