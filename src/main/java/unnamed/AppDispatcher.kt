/*
 * Base for coroutine dispatchers that are themselves the context's ContinuationInterceptor
 * element. Subclasses supply dispatch, while the base looks up and removes context keys
 * polymorphically, decides whether dispatching is needed, and wraps itself in a LimitedDispatcher
 * to cap parallelism.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

abstract class AppDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun dispatchWithContext(context: CoroutineContext, block: Runnable) {
        DispatchHelper.dispatchSafely(this, context, block)
    }

    @OptIn(ExperimentalStdlibApi::class)
    final override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // Polymorphic lookup lets a key for a related element type match this element, not only
        // the ContinuationInterceptor key itself.
        return getPolymorphicElement(key)
    }

    open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Returns true for every dispatcher except an UnconfinedDispatcher instance; subclasses
        // may override this.
        return this !is UnconfinedDispatcher
    }

    @OptIn(ExperimentalStdlibApi::class)
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return minusPolymorphicKey(key)
    }

    open fun limitedParallelism(i: Int): AppDispatcher {
        // ParallelismCheck runs before the wrapper is built, and the new LimitedDispatcher
        // receives this instance as its underlying dispatcher.
        ParallelismCheck.checkParallelism(i)
        return LimitedDispatcher(this, i)
    }

    override fun toString(): String {
        return javaClass.simpleName + "@" + ComposeHostHelper.toHexAddress(this)
    }

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = InterceptorKey(ContinuationInterceptor, DispatchLambda2(15))
    }
}
