package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Keeps the view's own bottom padding plus the system bars' bottom inset (edge-to-edge screens). */
fun View.setOnBottomAppliedWindowInsetsListener() {
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.updatePadding(bottom = bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
}

/** Fades the view in once the window insets reach it. */
fun View.visibleOnBottomInsetAnimated() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).start()
        }
        insets
    }
}
