package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Context element that serves as its own key.
 */
object SelfKeyContextElement : CoroutineContext.Element, CoroutineContext.Key<SelfKeyContextElement> {

    /**
     * Returns itself, so a lookup with this object as the key finds this element.
     */
    override val key: CoroutineContext.Key<*>
        get() = SelfKeyContextElement

    /**
     * As a single element, fold applies the operation exactly once.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }
}
