package unnamed

/** Listener of core.ui.view.ResultView: its buttons, the user's text box and the input limit (a read-only result ignores the input's). */
interface EmailResultListener {
    fun onCopyClick()
    fun onClearClick() {}
    fun onScanClick() {}
    fun onExpandClick()
    fun onSoundClick()
    fun onVoiceClick() {}
    fun onInputChanged(input: String, isShowPrompt: Boolean) {}
    fun onInputFocusChanged(hasFocus: Boolean) {}
    /** The text box was tapped (touch released). */
    fun onInputClick()
    /** The text grew past the limit while the limit is not enforced; screens without a limit ignore it. */
    fun onLimitExceeded() {}
}
