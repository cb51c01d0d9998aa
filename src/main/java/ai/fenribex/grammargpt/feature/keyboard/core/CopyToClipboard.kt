package ai.fenribex.grammargpt.feature.keyboard.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Copies [text] to the system clipboard. Failures are ignored.
 */
internal fun KeyboardIME.copyToClipboard(text: String) {
    try {
        // as? gives null for a missing or unexpected service, so nothing is copied and nothing
        // throws.
        val cb = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        cb?.setPrimaryClip(ClipData.newPlainText("label", text))
    } catch (_: Exception) {}
}
