/*
 * Builds one tracker per constraint when constructed and hands every tracker the application
 * context and the same task executor. The three generic trackers differ only by the integer 0, 1
 * or 2 passed to ConstraintTracker, and network state gets its own tracker type.
 */
package unnamed

import android.content.Context

/**
 * Convenience class to create and hold all the trackers in the application.
 */
class ConstraintTrackers(
    context: Context,
    taskExecutor: WorkTaskExecutor
) {
    val batteryChargingTracker: ConstraintTracker

    val batteryNotLowTracker: ConstraintTracker

    val networkStateTracker: NetworkStateConstraintTracker

    val storageNotLowTracker: ConstraintTracker

    init {
        batteryChargingTracker = ConstraintTracker(context.applicationContext, taskExecutor, 0)
        batteryNotLowTracker = ConstraintTracker(context.applicationContext, taskExecutor, 1)
        networkStateTracker = NetworkStateConstraintTracker(context.applicationContext, taskExecutor)
        storageNotLowTracker = ConstraintTracker(context.applicationContext, taskExecutor, 2)
    }
}
