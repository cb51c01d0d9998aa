package unnamed

import android.view.View

/** A click action that ignores repeated taps (ViewUtils.setOnSafeClickListener). */
fun View.setClickAction(action: () -> Unit) = ViewUtils.setOnSafeClickListener(this, action)
