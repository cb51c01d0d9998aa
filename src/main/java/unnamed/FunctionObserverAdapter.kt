package unnamed

import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to a [DataObserver].
 *
 * Implements [FunctionAdapter] so that two adapters wrapping the same
 * function are equal.
 */
class FunctionObserverAdapter<T : Any?> (val function:(t: T)->Unit): DataObserver<T>, FunctionAdapter {
    override fun getFunctionDelegate(): (t: T)->Unit {
        return function
    }

    override fun onChanged(t: T)=function(t)

    /**
     * Two instances are considered equal when they wrap
     * equal functions.
     */
    override fun equals(other: Any?) =
        other is DataObserver<*> &&
                other is FunctionAdapter &&
                function == other.getFunctionDelegate()

    /**
     * Hashes the wrapped function, matching equals.
     */
    override fun hashCode() = function.hashCode()
}
