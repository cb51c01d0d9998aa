package unnamed

import android.view.View

/** A click action that ignores repeated taps (ViewUtils.setOnSafeClickListener). */
fun View.setSafeClickListener(action: () -> Unit) = ViewUtils.setOnSafeClickListener(this, action)
