/*
 * Keeps rating-prompt state in shared preferences, reached through the context of a
 * BaseSharePreference that is resolved lazily. The two readers catch any failure, including a
 * failed dependency lookup, and return their defaults. saveTimeShown lets such failures propagate.
 */
package unnamed

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import java.util.Calendar

@Suppress("unused")
object ShowTimeStore {

    /**
     * Resolved from Koin on first access only, under a lock, so the container must be started
     * before any member here is used.
     */
    @JvmField
    val storeHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { org.koin.java.KoinJavaComponent.get<BaseSharePreference>(BaseSharePreference::class.java) }

    @JvmStatic
    val timeShown: Long
        get() {
            // Yields -1 both when the key is absent and when anything in the lookup throws.
            return runCatching {
                ExtensionUtils.getPreferences(storeHolder.value.context).getLong("key_time_show", -1L)
            }.getOrDefault(-1L)
        }

    @JvmStatic
    val isFeedbackSubmitted: Boolean
        get() {
            return runCatching {
                ExtensionUtils.getPreferences(storeHolder.value.context).getBoolean("key_is_submitted_feedback", false)
            }.getOrDefault(false)
        }

    @JvmStatic
    fun isSameDay(fromTimestamp: Long): Boolean {

        // Both calendars use the default time zone, so the check is local: 23:30 and 00:10 the
        // next local day differ in DAY_OF_YEAR.
        val currentDay = Calendar.getInstance()
        val fromDay = Calendar.getInstance().also {
            it.timeInMillis = fromTimestamp
        }

        // Year is compared as well because day-of-year numbers repeat every year.
        return currentDay[Calendar.YEAR] == fromDay[Calendar.YEAR]
                && currentDay[Calendar.DAY_OF_YEAR] == fromDay[Calendar.DAY_OF_YEAR]
    }

    /** The moment the rating view was first shown. */
    @JvmStatic
    fun saveTimeShown(time: Long) =
        ExtensionUtils.getPreferences(storeHolder.value.context).edit().putLong("key_time_show", time).apply()
}
