package unnamed

import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import androidx.lifecycle.MutableLiveData
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The free-usage state the screens observe (a use was spent: true/false), and the free tries left,
 * read one caller at a time (kotlinx Mutex).
 */
class MutexManager : MutableLiveData<Boolean>() {
    private val mutex = Mutex()

    suspend fun usedUsage(pref: BaseSharePreference): Int = mutex.withLock { DailyFreeUsageHelper.getFreeUsage(pref) }
}
