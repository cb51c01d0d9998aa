package unnamed

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME

/** The key view's listener while the keys type into the field: each touch goes to the IME's key handling. */
class IdleInputListener(private val ime: KeyboardIME) : KeyActionListener {
    override fun onKey(code: Int, fromRepeat: Boolean) = ime.onKeyEvent(code, fromRepeat)
    override fun onKeyPressed(code: Int) = ime.onKeyPreview(code)
    override fun onRelease() = ime.onAutoShiftReset()
    override fun onCancel() {}
    override fun onSwipeLeft() = ime.onCursorLeft()
    override fun onSwipeRight() = ime.onCursorRight()
}
