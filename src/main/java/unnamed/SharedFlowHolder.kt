package unnamed

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The read-only view of a view model's [MutableSharedFlow] of events (kotlinx `asSharedFlow`). */
class SharedFlowHolder(source: MutableSharedFlow<out Any?>) {
    val sharedFlow: SharedFlow<Any?> = source.asSharedFlow()

    val flow: SharedFlow<Any?>
        get() = sharedFlow
}
