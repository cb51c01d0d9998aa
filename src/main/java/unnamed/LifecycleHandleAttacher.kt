/*
 * Ties a saved state provider to a lifecycle. attach registers the handle's provider under key and
 * starts listening, and ON_DESTROY clears the flag and stops listening. Calling attach again while
 * attached fails the check, and close does nothing.
 */
package unnamed

import androidx.lifecycle.Lifecycle

class LifecycleHandleAttacher(
    val key: String,
    val handle: BooleanState
) : Listener2, AutoCloseable {
    var attached = false

    override fun onStateChanged(source: oW0, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            attached = false
            source.lifecycle.removeListener(this)
        }
    }

    fun attach(registry: StateRegistry, lifecycle: ListenerRegistry2) {
        check(!attached) { "Already attached to lifecycleOwner" }
        attached = true
        lifecycle.addListener(this)
        registry.registerProvider(key,
            handle.delegate.savedStateProvider as StateProvider)
    }

    override fun close() {
        // Nothing to release.
    }
}
