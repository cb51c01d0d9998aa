/*
 * Adapts a one-argument lambda into a LiveData Observer whose equality and hash code follow the
 * wrapped lambda.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun equals(other: Any?): Boolean {
        // Two observers wrapping the same lambda compare equal, so a fresh wrapper matches one
        // that is already registered.
        if (other !is FunctionAdapter || other !is Observer<*>)
            return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
