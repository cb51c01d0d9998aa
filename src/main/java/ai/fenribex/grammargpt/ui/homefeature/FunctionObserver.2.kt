package ai.fenribex.grammargpt.ui.homefeature

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * FunctionObserver
 *
 * A LiveData observer that wraps a Kotlin function, so the function can be used
 * wherever an Observer is expected.
 *
 * @param T The type of data held by the LiveData being observed
 * @property function The function to be called when LiveData emits new values
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    /**
     * Exposing the wrapped function as the delegate lets equality and hashing follow the function
     * rather than the wrapper instance.
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two observers are equal if their underlying functions are equal.
     *
     * @param other Object to compare with
     * @return True if the observers are equal
     */
    override fun equals(other: Any?): Boolean {
        // Any Observer that also exposes a function delegate can match, not only another
        // FunctionObserver.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Derived from the same delegate as equals, so equal observers always share a hash code.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    /**
     * Called when the LiveData emits a new value.
     * Delegates to the wrapped function with the new value as an argument.
     *
     * @param t New value from the LiveData
     */
    override fun onChanged(t: T) { function(t) }
}
