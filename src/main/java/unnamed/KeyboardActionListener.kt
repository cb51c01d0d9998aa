package unnamed

/** Key actions that the keyboard service handles. */
interface KeyboardActionListener {
    fun onKeyEvent(code: Int, isRepeat: Boolean)
    fun onKeyPreview(primaryCode: Int)
    fun onCursorRight()
    fun onCursorLeft()
    fun onAutoShiftReset()
}
