package unnamed

/** The keyboard that GmKeyboardView draws. */
typealias KeyboardModel = com.android.gmkeyboard.main.Keyboard
