/*
 * Holds one integer constant and makes a single la0 call when the class initialises.
 */
package unnamed

abstract class BatteryNotLowTrackerTags {
    companion object {
        @JvmField
        val INITIAL_VALUE: Int = 0

        init {
            la0.tagWithPrefix("BatteryNotLowTracker")
        }
    }
}
