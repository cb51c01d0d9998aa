package unnamed

import co.solvaza.library.managers.BaseSharePreference

/** Counts the free tries left in the preferences they are kept in. */
object UsageCounter {
    fun count(freeTrials: BaseSharePreference): Int = remainingFreeUsage(freeTrials)
}
