package unnamed

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** Press feedback: the view scales down while pressed and back on release; the touch goes on to the click. */
fun View.setupPressFeedback() {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(100L).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
        }
        false
    }
}

/** A click that ignores further clicks within intervalMs of the last one taken. */
fun View.setupDebouncedClick(intervalMs: Long = 600L, action: () -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= intervalMs) {
            lastClick = now
            action()
        }
    }
}
