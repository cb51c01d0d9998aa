/*
 * Exercises DsLaunchDiscountGate by writing the first-open and last-shown epoch days straight into
 * the app's shared preferences, each relative to today, and calling shouldShow after each write.
 * The first case has neither key set. The first-open offsets come next, then the last-shown rule
 * on an offset that passes on its own.
 */
package ai.fenribex.grammargpt.core.directstore.launchdiscount

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AppClock

/** The splash's launch discount shows on odd days after the first open, at most once a month. */
@RunWith(RobolectricTestRunner::class)
class DsLaunchDiscountGateTest {

    // The app (MainApplication, which answers isPremium) starts Koin; later tests start their own.
    @After
    fun tearDown() {
        // Koin is stopped after each test so a later test can start its own.
        stopKoin()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val gate = DsLaunchDiscountGate(BaseSharePreference(app), AppClock())

    /**
     * Writes under the key's enum name with commit, which is synchronous, so the value is stored
     * before the gate reads it.
     */
    private fun store(key: SharedPreferenceKey, day: Long) =
        ExtensionUtils.getSharedPreferences(app).edit().putLong(key.name, day).commit()

    @Test
    fun oddDaysAfterTheFirstOpenShowTheDiscountUnlessShownThisMonth() = runBlocking {
        // Every stored day is an epoch-day offset from this value.
        val today = LocalDate.now().toEpochDay()
        // No first open recorded yet: no discount.
        assertFalse(gate.shouldShow())

        // Offsets from the first open of 0, 1 and 2 days give false, true and false.
        store(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY, today)
        assertFalse(gate.shouldShow())
        store(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY, today - 1)
        assertTrue(gate.shouldShow())
        store(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY, today - 2)
        assertFalse(gate.shouldShow())

        // Offset 41 is odd. With a last showing 10 days ago it is blocked, and with one 30 days
        // ago it shows again.
        store(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY, today - 41)
        store(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_LAST_SHOWN_DAY, today - 10)
        assertFalse(gate.shouldShow())
        store(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_LAST_SHOWN_DAY, today - 30)
        assertTrue(gate.shouldShow())
    }
}
