package ai.fenribex.grammargpt.feature.keyboard.core

/** Text IME currently has selected, or null if no connection / empty selection. */
internal fun KeyboardIME.selectedTextOf(): CharSequence? =
    currentInputConnection?.getSelectedText(0)
