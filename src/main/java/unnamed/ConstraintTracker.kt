/*
 * Base class that holds a tracked constraint value and notifies the registered listeners on the
 * main-thread executor when setState changes it; subclasses supply reading, starting and stopping.
 */
package unnamed

import android.content.Context

abstract class ConstraintTracker<T : Any>(
    context: Context,
    @JvmField
    val taskExecutor: TaskExecutor
) {
    val appContext: Context = context.applicationContext

    val lock = Any()
    val listeners = LinkedHashSet<ConstraintListener<T>>()
    var currentState: T? = null

    fun setState(newState: T) {
        synchronized(lock) {
            // An equal value is ignored, so listeners hear only real changes, and the first value
            // always passes because currentState starts as null.
            if (currentState != null && currentState == newState) {
                return
            }
            currentState = newState
            // Listeners are notified on the executor from a snapshot of the set.
            val listenersList = listeners.toList()
            taskExecutor.mainThreadExecutor.execute(DispatchRunnable(5, listenersList, this))
        }
    }

    abstract fun readCurrentState(): T
    abstract fun startTracking()
    abstract fun stopTracking()
}
