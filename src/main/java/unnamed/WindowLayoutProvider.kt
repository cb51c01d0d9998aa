/*
 * Pairs a window info tracker and an executor with a nullable listener and a cached layout.
 */
package unnamed

import java.util.concurrent.Executor

class WindowLayoutProvider(
    val windowInfoTracker: androidx.window.layout.a,
    val executor: Executor
) {
    var layoutListener: WindowLayoutListener? = null
    var cachedLayout: DelegatingAdapter2? = null
}
