package unnamed

/** Buttons of the keyboard's error views: back to typing, and the error's action (retry). */
interface ErrorListener {
    fun onBackTyping()

    fun onAction()
}
