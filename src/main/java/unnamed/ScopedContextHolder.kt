/*
 * An abstract CoroutineScope over a context object. Subclasses implement suspending Boolean
 * operations, result retrieval and cancellation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

abstract class ScopedContextHolder(val context: Any) : CoroutineScope {

    abstract suspend fun invokeBlock(): Boolean

    abstract suspend fun invokeBlockWith(value: Any?): Boolean

    abstract suspend fun emitValue(value: Any?): Boolean

    abstract fun takeResult(): Any?

    abstract fun cancelPending()
}
