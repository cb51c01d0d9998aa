package unnamed

import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import co.solvaza.library.managers.BaseSharePreference

/** Spends [count] free tries (DailyFreeUsageHelper). */
fun increaseUsage(pref: BaseSharePreference, count: Int) = repeat(count) { DailyFreeUsageHelper.usedFreeUsage(pref) }

/** The free tries left. */
fun remainingFreeUsage(pref: BaseSharePreference): Int = DailyFreeUsageHelper.getFreeUsage(pref)
