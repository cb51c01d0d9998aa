package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

import kotlin.jvm.internal.Ref

/**
 * Collector for `all` (mode 0) and `any` (any other mode): sets [stopFlag] and aborts
 * the collection once an element decides the result.
 */
class CollectWhileCollector(
    val stopFlag: Ref.BooleanRef,
    val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Checking the element always fails before a result is available
        val matches: Boolean = throw NullPointerException()
        // Mode 0 stops at the first non-match, other modes at the first match. The flag is set
        // before the throw, which names this collector.
        when (mode) {
            0 -> if (!matches) {
                stopFlag.element = true
                throw AbortFlowException(this)
            }
            else -> if (matches) {
                stopFlag.element = true
                throw AbortFlowException(this)
            }
        }
    }
}
