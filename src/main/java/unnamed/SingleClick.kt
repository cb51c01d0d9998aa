package unnamed

import android.view.View

/** A click listener that ignores a second click arriving too soon after the last accepted one. */
fun View.singleClick(action: () -> Unit) = ViewUtils.setOnSafeClickListener(this, action)
