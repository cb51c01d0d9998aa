/*
 * A coroutine context element that carries a ContinuationInterceptor, meant to be looked up
 * through its companion Key.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class TransactionContextElement(
    val transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {

    /**
     * Returning the shared companion object means a context holds at most one such element.
     */
    override val key: CoroutineContext.Key<TransactionContextElement>
        get() = Key

    companion object Key : CoroutineContext.Key<TransactionContextElement>
}
