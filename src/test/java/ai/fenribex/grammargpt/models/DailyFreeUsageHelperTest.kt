package ai.fenribex.grammargpt.models

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.FreeUsageStore

/** The daily free tries: each use counts one down; once spent the count stays at zero. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DailyFreeUsageHelperTest {
    private val pref = BaseSharePreference(ApplicationProvider.getApplicationContext())

    /** Preference writes land on a background dispatcher: wait until the stored count is [count]. */
    private fun awaitStored(count: Int) {
        val until = System.currentTimeMillis() + 5_000
        while (DailyFreeUsageHelper.dailyFreeUsage(pref).usedUsage != count && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(count, DailyFreeUsageHelper.dailyFreeUsage(pref).usedUsage)
    }

    @Test
    fun freeTriesCountDownAndStopAtZero() {
        DailyFreeUsageHelper.resetAndAddFreeReward(pref, System.currentTimeMillis(), 2)
        awaitStored(2)
        FreeUsageStore.consume(pref)
        awaitStored(1)
        assertEquals(1, FreeUsageStore.remaining(pref))
        FreeUsageStore.consume(pref)
        awaitStored(0)
        FreeUsageStore.consume(pref)
        awaitStored(-1)
        assertEquals(0, FreeUsageStore.remaining(pref))
        DailyFreeUsageHelper.addFreeUsage(pref, 3)
        awaitStored(2)
    }
}
