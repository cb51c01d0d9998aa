package unnamed

import android.graphics.Color
import android.widget.ImageView

/** Listener of core.ui.view.InputView. */
interface InputListener {
    fun onClearClick()
    fun onCameraClick()
    fun onContentChanged(content: String)
    fun onInputViewFocusChanged(hasFocus: Boolean)
    fun onInputClick()
}

/** An icon's colouring: as drawn, or inverted to white for a filled (recording, coloured) background. */
class IconStyle(private val view: ImageView) {
    fun normal() = view.clearColorFilter()
    fun invert() = view.setColorFilter(Color.WHITE)
}

fun ImageView.applyIconStyle(style: IconStyle.() -> Unit = { normal() }) = IconStyle(this).style()
