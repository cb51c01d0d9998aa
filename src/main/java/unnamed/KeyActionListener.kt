package unnamed

/** Touch events of a GmKeyboardView. */
interface KeyActionListener {
    fun onKey(code: Int, fromRepeat: Boolean)
    fun onKeyPressed(code: Int)
    fun onRelease()
    fun onCancel()
    fun onSwipeLeft()
    fun onSwipeRight()
}
