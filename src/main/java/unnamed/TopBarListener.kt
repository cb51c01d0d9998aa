package unnamed

/** What the keyboard does when its top bar is used. */
interface TopBarListener {
    fun switchToTyping()
    fun switchToHome()
    fun settingClicked()
    fun freeTrialClicked()
    fun onSearchKeyboardClicked()
    fun onUserTouch()
}
