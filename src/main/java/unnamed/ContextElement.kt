/*
 * Coroutine context element under one shared KEY object; fold applies the operation once, to this
 * element alone.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ContextElement : CoroutineContext.Element {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    override val key: CoroutineContext.Key<*>
        get() = KEY

    companion object {
        @JvmField
        val KEY = SharedHelper(19)
    }
}
