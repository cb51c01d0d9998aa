package unnamed

/** The buttons of MainHeaderViewV3: menu, keyboard, premium banner and get-words credit. */
interface MainHeaderV3Listener {
    fun onMenuClick()
    fun onKeyboardClick()
    fun onPremiumClick()
    fun onGetWordsClick()
}
