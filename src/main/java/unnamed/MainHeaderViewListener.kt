package unnamed

/** Clicks on the main header's buttons. */
interface MainHeaderViewListener {
    fun onBackClick() {}
    fun onSelectClick() {}
    fun onHistoryClick() {}
    fun onSettingClick() {}
    fun onBannerUpgradeClick() {}
    fun onKeyboardButtonClick() {}
}
