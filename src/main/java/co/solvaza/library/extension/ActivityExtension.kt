/*
 * Gives a one-shot callback for a lifecycle owner's ON_START.
 */
package co.solvaza.library.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object ActivityExtension {
    /** Runs [onStarted] once, when [activity] has reached its started state. */
    fun onActivityStart(activity: LifecycleOwner, onStarted: () -> Unit) {
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    // The observer is removed before onStarted runs, so later starts do not run it
                    // again. If the owner is already started, adding the observer replays
                    // ON_START, so the callback runs at once.
                    source.lifecycle.removeObserver(this)
                    onStarted()
                }
            }
        })
    }
}
