package unnamed

import ai.fenribex.grammargpt.feature.keyboard.ui.menu.MainMenuKeyboard
import android.view.View

/** Receives the keyboard main menu's card taps by card index (0 fix grammar, 1 paraphrase, 2 email, 3 translate, 4 shorter, 5 longer, 6 humanize). */
fun interface MenuListener {
    fun onMenuItemClick(index: Int)
}

/** A main menu card's click: tells the menu's listener which card was tapped. */
class MenuClickListener(private val menu: MainMenuKeyboard, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        menu.listener?.onMenuItemClick(index)
    }
}
