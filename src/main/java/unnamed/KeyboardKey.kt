package unnamed

import android.graphics.drawable.Drawable

/** One key: its place and size in pixels, the code it sends, what it shows and its state. */
class KeyboardKey(val parent: KeyboardRow) {
    var x = 0
    var y = 0
    var width = parent.width
    var rowHeight = parent.height
    var height: Int by this::rowHeight
    var gap = parent.gap
    var code = 0
    var label: CharSequence = ""
    var icon: Drawable? = null
    var popupCharacters: CharSequence? = null
    var popupKeyboardRes = 0
    var popupResId: Int by this::popupKeyboardRes
    var repeatable = false
    var edgeFlags = 0
    var pressed = false
    var focused = false
    val layout: KeyboardLayout get() = parent.layout
}
