/*
 * Copies flow values into a shared holder and ends collection by throwing AbortFlowException.
 * Modes 0 and 1 keep the first value, and any other mode aborts when a second value arrives.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstValueCollector(val holder: Ref.ObjectRef<Any?>, val mode: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                holder.element = value
                throw AbortFlowException(this)
            }
            1 -> {
                holder.element = value
                throw AbortFlowException(this)
            }
            else -> {
                // A second value resets the holder to the marker and aborts
                if (holder.element === Za2.a) {
                    holder.element = value
                } else {
                    holder.element = Za2.a
                    throw AbortFlowException(this)
                }
            }
        }
    }
}
