/*
 * Wraps a one-argument function as a LiveData Observer, passing each changed value straight to it.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.lifecycle.Observer

import unnamed.FunctionAdapter
import unnamed.FunctionBase
import unnamed.OneArgFunction

class FunctionObserver(private val function: OneArgFunction) : Observer<Any?>,
    FunctionAdapter {
    override val functionDelegate: FunctionBase<*>
        get() = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as one observer in lookups and removal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
