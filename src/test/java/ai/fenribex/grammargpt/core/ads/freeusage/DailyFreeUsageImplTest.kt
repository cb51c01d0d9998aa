package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.os.Looper
import co.solvaza.library.managers.BaseSharePreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each use spends one free try; with none left, an unpaid user is sent to the paywall. */
@RunWith(RobolectricTestRunner::class)
class DailyFreeUsageImplTest {

    /** The preferences are written on a background dispatcher: wait for the stored count. */
    private fun awaitTries(usage: DailyFreeUsageImpl, expected: (Int) -> Boolean): Int {
        val end = System.currentTimeMillis() + 3000
        while (!expected(usage.getRemainingFreeTries()) && System.currentTimeMillis() < end) Thread.sleep(20)
        return usage.getRemainingFreeTries()
    }

    @Test
    fun countsEachUseThenOpensThePaywallForAnUnpaidUser() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val usage = GlobalContext.get().get<DailyFreeUsageImpl>()
        DailyFreeUsageHelper.dailyResetFreeUsage(GlobalContext.get().get<BaseSharePreference>())
        val tries = awaitTries(usage) { it > 0 }
        assertTrue(tries > 0)
        for (left in tries - 1 downTo 0) {
            usage.updateUsage(true)
            assertEquals(left, awaitTries(usage) { it == left })
        }
        // A use past the last free try still counts, and the user sees none left.
        usage.updateUsage(true)
        Thread.sleep(200)
        assertEquals(0, usage.getRemainingFreeTries())

        // The billing stand-in never makes the user premium.
        assertFalse(usage.isPremium())
        usage.openDirectStoreForEndpoint(app, DirectStoreFrom.LIMIT, Endpoint.GRAMMAR, UsageContext.IN_APP, null)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DirectStoreFrom.LIMIT.source, started.getStringExtra("KEY_DS_CONDITION"))
        assertEquals("grammar", started.getStringExtra("KEY_PAGE_NAME"))
        assertEquals(UsageContext.IN_APP.value, started.getStringExtra("KEY_USAGE_CONTEXT"))
    }
}
