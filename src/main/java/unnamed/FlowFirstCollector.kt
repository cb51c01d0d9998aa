@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

// Stores the first value accepted by the predicate in the result and aborts the flow.
class FlowFirstCollector<T>(
    private val function: suspend (T) -> Boolean,
    private val result: Ref.ObjectRef<T?>
) : FlowCollector<T> {
    /**
     * If no value matches, result is left as it was; the abort must be caught by whoever collects.
     */
    override suspend fun emit(value: T) {
        if (function.invoke(value)) {
            result.element = value
            throw AbortFlowException(this)
        }
    }
}
