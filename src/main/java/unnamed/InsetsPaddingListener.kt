package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// Sets the layout's bottom padding to the larger of the two bottom inset values.
class InsetsPaddingListener(val layout: ConstraintLayout, val mode: Int) : InsetsListener {

    override fun onApplyWindowInsets(view: View, insets: jk2): jk2 {
        // All branches, including unknown modes, set the same bottom padding, so mode does not
        // change the result.
        when (mode) {
            0 -> {
                // Only the bottom padding changes; for values 48 and 0 the padding becomes 48.
                val bottomInset = Math.max(insets.a.g(519).d, insets.a())
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
            1 -> {
                val bottomInset = Math.max(insets.a.g(519).d, insets.a())
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
            2 -> {
                val bottomInset = Math.max(insets.a.g(519).d, insets.a())
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
            else -> {
                val bottomInset = Math.max(insets.a.g(519).d, insets.a())
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    bottomInset
                )
            }
        }
        // Hands back the same insets object it received.
        return insets
    }
}
