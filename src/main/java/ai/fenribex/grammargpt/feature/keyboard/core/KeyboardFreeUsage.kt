package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
import co.solvaza.library.managers.BaseSharePreference

/** The keyboard's free tries: whether the user is premium, and the preferences the tries are counted in. */
class KeyboardFreeUsage(val freeTrials: BaseSharePreference) {
    fun isPremium(): Boolean = DailyFreeUsage.isPremium()
}
