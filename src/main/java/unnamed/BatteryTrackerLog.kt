/*
 * Holds a private tag from AudioEventLogger.workTag and a zero constant.
 */
package unnamed

object BatteryTrackerLog {
    private val tag = AudioEventLogger.workTag("BatteryChrgTracker")
    const val defaultValue = 0
}
