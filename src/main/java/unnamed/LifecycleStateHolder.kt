/*
 * Holds a lifecycle state and forwards each event to one observer.
 */
package unnamed

import androidx.lifecycle.Lifecycle

class LifecycleStateHolder {
    lateinit var currentState: Lifecycle.State

    lateinit var observer: Listener2

    fun dispatchEvent(lifecycleOwner: LifecycleHost?, event: Lifecycle.Event) {
        val newState = event.targetState
        val state = this.currentState
        // During the callback, the state is the lower of the old and target states; afterwards it
        // becomes the target. Both lateinit fields and the owner must be set.
        this.currentState = if (newState != null && newState < state) {
            newState
        } else state
        observer.onStateChanged(lifecycleOwner!!, event)
        this.currentState = newState
    }
}
