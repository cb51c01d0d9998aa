/*
 * Applies window insets to a ConstraintLayout's bottom padding each time the framework dispatches
 * them to the listener's view. Every branch of the mode switch computes the same value, so the
 * mode passed in does not change the result. Left, top and right padding stay as the layout
 * already has them.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

// Sets the layout's bottom padding to the larger of the two bottom inset values (the system bars and the keyboard).
class InsetsPaddingListener(val layout: ConstraintLayout, val mode: Int) : OnApplyWindowInsetsListener {

    /**
     * Runs on every insets dispatch, so the padding follows the keyboard as it opens and closes.
     * The insets are returned unchanged, which leaves them unconsumed for child views.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (mode) {
            0 -> {
                // For example, a 48 px system bar inset and a 600 px keyboard inset give 600 px of
                // padding. With the keyboard closed its inset is 0, so the result drops back to
                // 48.
                val bottomInset = Math.max(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
            1 -> {
                val bottomInset = Math.max(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
            2 -> {
                val bottomInset = Math.max(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
            else -> {
                val bottomInset = Math.max(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
        }
        return insets
    }
}
