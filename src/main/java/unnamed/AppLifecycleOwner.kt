/*
 * Counts started activities and pushes lifecycle events into one shared registry, which
 * getLifecycle exposes. When the started count goes from zero to one, it sends ON_RESUME if a
 * pause was already sent (true at first), and otherwise cancels the pending delayed-pause task.
 */
package unnamed

import android.os.Handler

import androidx.lifecycle.Lifecycle

object AppLifecycleOwner : oW0 {
    override fun getLifecycle(): fW0 {
        return registry
    }

    var resumedCounter = 0
    var startedCounter = 0
    var handler: Handler? = null
    var pauseSent = true
    var stopSent = true
    val registry = qW0(this)

    val delayedPauseRunnable = TaskRunnable2(this, 27)
    val initializationRunnable = GrammarResultHandler(this, 23)

    fun activityStarted() {
        startedCounter++
        if (startedCounter == 1) {
            if (pauseSent) {
                registry.f(Lifecycle.Event.ON_RESUME)
                pauseSent = false
            } else {
                // Reached only when pauseSent is false, and handler must already be assigned here,
                // or the !! throws.
                handler!!.removeCallbacks(delayedPauseRunnable)
            }
        }
    }
}
