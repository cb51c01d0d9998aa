/*
 * Counts, under a lock, how many observers watch each table id, and reports when a sync is needed.
 * A count moving from zero to one, or from one to zero, sets pendingSync. This class never clears
 * pendingSync, so once it is set every later add or remove returns true. The closed flag also
 * forces a true result.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ObservedTableTracker(tableCount: Int) {
    @JvmField
    @Volatile
    var pendingSync: Boolean = false

    @JvmField
    @Volatile
    var closed: Boolean = false

    @JvmField
    val lock: ReentrantLock = ReentrantLock()

    @JvmField
    val tableCounts: LongArray = LongArray(tableCount)

    @JvmField
    val observerLock: ReentrantLock = ReentrantLock()

    @JvmField
    val tableChanged: BooleanArray = BooleanArray(tableCount)

    // Increments the observer count of each table; returns true if a sync is needed.
    fun addObservedTables(tableIds: IntArray): Boolean {
        lock.withLock {
            var needsRetrigger = false

            for (tableId in tableIds) {
                // Each id indexes tableCounts directly, so an id outside 0 until tableCount
                // throws. A duplicate id is counted once per occurrence: for example, [3, 3] on a
                // zero count gives 2 and flags only the first step.
                val previousCount = tableCounts[tableId]
                tableCounts[tableId] = previousCount + 1
                if (previousCount == 0L) {
                    needsRetrigger = true
                    pendingSync = true
                }
            }
            return needsRetrigger || pendingSync || closed
        }
    }

    // Decrements the observer count of each table; returns true if a sync is needed.
    fun removeObservedTables(tableIds: IntArray): Boolean {
        lock.withLock {
            var needsRetrigger = false

            for (tableId in tableIds) {
                val previousCount = tableCounts[tableId]
                tableCounts[tableId] = previousCount - 1
                if (previousCount == 1L) {
                    needsRetrigger = true
                    pendingSync = true
                }
            }
            return needsRetrigger || pendingSync || closed
        }
    }
}
