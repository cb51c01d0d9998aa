package unnamed

import com.android.gmkeyboard.main.GmKeyboardView

/** Hands a key tapped on the mini keyboard to the main keyboard's listener and closes the popup. */
class MiniKeyboardActionListener(private val view: GmKeyboardView, private val kind: Int) : KeyActionListener {
    override fun onKey(code: Int, fromRepeat: Boolean) {
        view.getMOnKeyboardActionListener()?.onKey(code, fromRepeat)
        view.dismissPopup()
    }

    override fun onKeyPressed(code: Int) {}

    override fun onRelease() {}

    override fun onCancel() {}

    override fun onSwipeLeft() {}

    override fun onSwipeRight() {}
}
