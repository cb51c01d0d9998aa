/*
 * Collects the upstream flow into the given collector, then gives the action a completion cause.
 * If upstream throws, the throwable and the action go to b on a ThrowingCollector. On a normal
 * end, the action runs with null through a SafeCollector.
 */
package unnamed

import kotlinx.coroutines.flow.b
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class FlowExceptionHandlingFlowCollector<T>(
    val upstream: Flow<T>,
    val action: suspend FlowCollector<T>.(Throwable?) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        }
        catch (e: Throwable) {
            ThrowingCollector(e).b(action, e)
            // The upstream failure is rethrown, so this collect call still ends with it.
            throw e
        }
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            action.invoke(safeCollector, null)
        }
        finally {
            safeCollector.releaseIntercepted()
        }
    }
}
