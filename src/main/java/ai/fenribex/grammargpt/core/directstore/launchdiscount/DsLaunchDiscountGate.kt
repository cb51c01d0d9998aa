package ai.fenribex.grammargpt.core.directstore.launchdiscount

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import java.time.LocalDate
import kotlinx.coroutines.withContext
import unnamed.AppClock
import unnamed.ComposeRenderer
import kotlinx.coroutines.Dispatchers
import unnamed.PreferenceWriter

class DsLaunchDiscountGate(
    val preferenceManager: BaseSharePreference,
    private val clock: AppClock,
) {
    // Reads the preferences on a background dispatcher; the cadence is counted in epoch days.
    suspend fun shouldShow(): Boolean = withContext(Dispatchers.Default) {
        // Premium users never see the discount.
        if (ComposeRenderer.getInstance().isPremium()) return@withContext false

        val today = LocalDate.now().toEpochDay()

        val firstOpenDay = try {
            ExtensionUtils.getSharedPreferences(preferenceManager.context)
                .getLong(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY.name, -1L)
        } catch (e: Exception) {
            -1L
        }
        if (firstOpenDay < 0L) return@withContext false // first open day not yet recorded

        // A failed read counts as never shown.
        var lastShownDay = try {
            ExtensionUtils.getSharedPreferences(preferenceManager.context)
                .getLong(SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_LAST_SHOWN_DAY.name, -1L)
        } catch (e: Exception) {
            -1L
        }
        // A last shown day in the future (clock moved back) is reset to today.
        if (lastShownDay >= 0L && today < lastShownDay) {
            // Resetting to today also blocks the discount for the next 30 days.
            lastShownDay = today
            PreferenceWriter.save(preferenceManager, SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_LAST_SHOWN_DAY, lastShownDay)
        }

        val daysSinceFirstOpen = today - firstOpenDay
        // Only odd day offsets after first open pass. With first open on day 100, days 101, 103
        // and 105 pass, while day 100 and even offsets fail.
        if (daysSinceFirstOpen <= 0L || daysSinceFirstOpen % 2L != 1L) return@withContext false
        // At least 30 days must pass between showings. If shown on day 101, the next allowed day
        // is 131.
        if (lastShownDay >= 0L && today - lastShownDay < 30L) return@withContext false
        true
    }
}
