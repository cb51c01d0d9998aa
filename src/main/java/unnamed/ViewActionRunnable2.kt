/*
 * Runs one view action chosen by the action code: a relayout, a delayed focus, focus with the
 * cursor at the end, or hiding or showing the soft keyboard.
 */
package unnamed

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

import co.solvaza.library.extension.ExtensionUtils

class ViewActionRunnable2(val view: View, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                view.requestLayout()
            }
            1 -> {
                // Runs only while the view is attached, and then queues action 2 on the same view
                // after 1000 ms.
                if (view.isAttachedToWindow) {
                    ExtensionUtils.postDeferred(view)
                    view.postDelayed(ViewActionRunnable2(view, 2), 1000L)
                }
            }
            2 -> {
                view.requestFocus()
                // Move the cursor to the end of the text
                val text: EditText? = view as? AppCompatEditText
                if (text != null) {
                    // The cursor goes to the text length, or to 0 when the text is null.
                    text.setSelection((view as AppCompatEditText).text?.length ?: 0)
                }
            }
            3 -> {
                val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
                // Hiding uses the view's window token with no flags.
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
            4 -> {
                view.requestFocus()
                val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            // Code 5 passes flag 0, while 4 and any unknown code use SHOW_IMPLICIT. The lookup for
            // unknown codes throws if the service is missing.
            5 -> (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            else -> SystemServices.getSystemService(view.context, InputMethodManager::class.java)!!
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
