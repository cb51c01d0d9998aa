package ai.fenribex.grammargpt.feature.keyboard.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.EventBus
import unnamed.KeyboardEvent

/**
 * Routes [KeyboardEvent]s between the app's [EventBus] and local observers.
 */
object KeyboardFlowBusHandler {
    /**
     * This gates only dispatch; observers still receive events emitted to the bus elsewhere.
     */
    private var enabled = true

    /**
     * Enables dispatching of [KeyboardEvent]s to the [EventBus].
     */
    fun enable() {
        enabled = true
    }

    /**
     * Disables dispatching of [KeyboardEvent]s.
     */
    fun disable() {
        enabled = false
    }

    /**
     * Observes keyboard events.
     *
     * @param lifeCycleOwner The owner of the lifecycle.
     * @param callback The callback to invoke when a keyboard event is received.
     */
    fun observe(lifeCycleOwner: LifecycleOwner, callback: (KeyboardEvent) -> Unit) {
        // Collection ends when the owner's lifecycle scope is cancelled. Items on the bus that are
        // not a KeyboardEvent are skipped.
        lifeCycleOwner.lifecycleScope.launch {
            EventBus.events.collect { event ->
                if (event is KeyboardEvent) {
                    callback.invoke(event)
                }
            }
        }
    }

    /**
     * Posts a [KeyboardEvent] to the [EventBus] while dispatching is enabled.
     */
    suspend fun dispatch(event: KeyboardEvent) {
        // While disabled the event is dropped, not queued.
        if (!enabled) return
        EventBus.emitEvent(event)
    }
}
