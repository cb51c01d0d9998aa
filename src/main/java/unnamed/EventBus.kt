/*
 * App-wide event stream with no buffer or replay, so emitEvent suspends until current eventFlow
 * collectors take the event, and drops it when there are none.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventBus {
    val events = MutableSharedFlow<Any?>()
    val eventFlow: SharedFlow<Any?> = events.asSharedFlow()

    suspend fun emitEvent(event: Any?) {
        events.emit(event)
    }
}
