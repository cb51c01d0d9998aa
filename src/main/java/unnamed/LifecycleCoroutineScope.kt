/*
 * Cancels its coroutine context once the lifecycle is destroyed, either at construction or at the
 * first state change seen afterwards.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

/**
 * The [CoroutineScope] tied to this [Lifecycle].
 */
class LifecycleCoroutineScope(val lifecycle: Lifecycle, override val coroutineContext: CoroutineContext) :
    Listener2, CoroutineScope {
    init {
        // A scope built for an already destroyed lifecycle is cancelled at once.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel(null)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so only it matches, and the observer is removed before
        // cancelling.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel(null)
        }
    }
}
