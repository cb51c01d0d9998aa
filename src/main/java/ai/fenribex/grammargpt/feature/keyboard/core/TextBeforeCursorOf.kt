package ai.fenribex.grammargpt.feature.keyboard.core

/**
 * Up to 16 chars before the cursor, or "" when there's no connection or no text.
 */
internal fun KeyboardIME.textBeforeCursorOf(): String =
    currentInputConnection?.getTextBeforeCursor(16, 0)?.toString() ?: ""
