package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** kotlinx's MutableStateFlow under the name the decompiled view models call. */
object FlowFactory {
    fun <T> createHistoryFlow(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)
}

/** kotlinx's asStateFlow: the read-only view of a state flow. */
fun <T> MutableStateFlow<T>.asUiStateFlow(): StateFlow<T> = asStateFlow()
