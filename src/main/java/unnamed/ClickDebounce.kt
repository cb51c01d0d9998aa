package unnamed

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, dropping clicks that come within [intervalMillis] of the last one run. */
fun View.onClickDebounce(intervalMillis: Long, action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < intervalMillis) return@setOnClickListener
        last = now
        action()
    }
}
