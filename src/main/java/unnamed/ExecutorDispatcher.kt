/*
 * Declares a closeable dispatcher backed by an executor that each subclass supplies. Its companion
 * init builds a DispatchLambda and reads the base dispatcher key without storing either.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.Executor

abstract class ExecutorDispatcher : AppDispatcher(), Closeable, AutoCloseable {
    companion object {
        init {
            val safeCast = DispatchLambda(19)
            val baseKey = AppDispatcher.dispatcherKey
            if (baseKey != null) {
                val topmostKey = baseKey.b
            }
        }
    }

    abstract val executor: Executor
}
