package unnamed

import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import co.solvaza.library.managers.BaseSharePreference

/** The free tries left in the preferences (DailyFreeUsageHelper). */
object FreeUsageStore {
    fun consume(pref: BaseSharePreference) = DailyFreeUsageHelper.usedFreeUsage(pref)

    fun remaining(pref: BaseSharePreference): Int = DailyFreeUsageHelper.getFreeUsage(pref)
}
