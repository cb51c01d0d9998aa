/*
 * Adapts a one-argument function to a LiveData Observer and passes each changed value straight to
 * it.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.lifecycle.Observer
import unnamed.FunctionAdapter
import unnamed.FunctionBase
import unnamed.OneArgFunction

class FunctionObserver(private val function: OneArgFunction<Any>) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: FunctionBase<*>
        get() = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both go through the wrapped function, so two adapters around the
        // same function count as the same observer.
        return (other is Observer<*>) && ((other is FunctionAdapter) && (functionDelegate == other.functionDelegate))
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
