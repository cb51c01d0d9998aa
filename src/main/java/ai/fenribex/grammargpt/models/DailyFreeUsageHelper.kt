/*
 * Keeps a balance of free uses as one JSON record under a single preference key. Every public
 * method reads through fetch, builds a fresh DailyFreeUsage and writes it back through store. The
 * usedUsage field works as the remaining balance: spending subtracts from it, and adding subtracts
 * a negative count. A one-day window, counted from the last stamped change, decides when the
 * balance returns to its default.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.data.GsonProvider
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import kotlin.math.max
import unnamed.AdapterItemConfigProvider
import unnamed.FreeUsageFlags
import unnamed.SharePreferenceWriter

object DailyFreeUsageHelper {

    /**
     * Granting reuses the spending path with a negated count. Adding 3 to a balance of 1 stores 1
     * - (-3) = 4 and also restarts the one-day window.
     */
    fun addFreeUsage(pref: BaseSharePreference, count: Int) {
        usedFreeUsage(pref, -count)
    }

    fun dailyFreeUsage(pref: BaseSharePreference): DailyFreeUsage {
        return fetch(pref = pref)
    }

    fun dailyResetFreeUsage(pref: BaseSharePreference) {
        val lastTimeUseFreeUsage = fetch(pref = pref).lastTimeUseFreeUsage
        // Within 24 hours of the last stamped change, nothing happens. Past that, the balance
        // returns to the default with a zero timestamp, so later calls keep resetting until a use
        // stamps a new time.
        if (System.currentTimeMillis() - lastTimeUseFreeUsage < TimeUnit.DAYS.toMillis(1)) {
            return
        }

        store(
            pref = pref,
            dailyFreeUsage = DailyFreeUsage(
                lastTimeUseFreeUsage = 0L,
                usedUsage = AdapterItemConfigProvider.instance.defaultFreeUsage(),
            ),
        )
    }

    fun getFreeUsage(pref: BaseSharePreference): Int {
        // Clamps at zero, since repeated spending can push the stored balance below it.
        return max(0, fetch(pref = pref).usedUsage)
    }

    fun initFreeUsage(pref: BaseSharePreference) {
        // When the flag is off, the stored record is left as it was.
        if (FreeUsageFlags.instance.isEnabled()) {
            store(
                pref = pref,
                dailyFreeUsage = DailyFreeUsage(
                    lastTimeUseFreeUsage = 0L,
                    usedUsage = AdapterItemConfigProvider.instance.defaultFreeUsage(),
                )
            )
        }
    }

    fun resetAndAddFreeReward(pref: BaseSharePreference, lastTimeUseFreeUsage: Long, freeUsage: Int) {
        store(
            pref,
            dailyFreeUsage = DailyFreeUsage(
                lastTimeUseFreeUsage = lastTimeUseFreeUsage,
            usedUsage = freeUsage,
            )
        )
    }

    fun usedFreeUsage(pref: BaseSharePreference) {
        usedFreeUsage(pref, 1)
    }

    private fun usedFreeUsage(pref: BaseSharePreference, count: Int = 1) {
        // A zero count returns early, so it neither writes nor moves the timestamp.
        if (count == 0) {
            return
        }

        val dailyFreeUsage = fetch(pref = pref)
        store(
            pref = pref,
            dailyFreeUsage = DailyFreeUsage(
                lastTimeUseFreeUsage = System.currentTimeMillis(),
                usedUsage = dailyFreeUsage.usedUsage.minus(count),
            )
        )
    }

    private fun fetch(pref: BaseSharePreference): DailyFreeUsage {
        val key = SharedPreferenceKey.STRING_JSON_DAILY_FREE_USAGE
        var storedValue: Any = ""
        try {
            val preferences = ExtensionUtils.sharedPreferences(pref.context)
            val value: Any? = preferences.getString(key.name, "")
            if (value != null) {
                val converted: Any? = value
                if (converted != null) {
                    storedValue = converted
                }
            }
        } catch (e: Exception) {
            // keep the empty value
        }
        // A failed read or a missing value leaves an empty string, which yields the default
        // record.
        val jsonDailyFreeUsage = storedValue as String
        if (jsonDailyFreeUsage.isEmpty()) {
            return DailyFreeUsage()
        }

        return try {
            val type = object : TypeToken<DailyFreeUsage>() {}.type
            // A null parse result fails at the non-null assertion and, like malformed JSON, falls
            // back to the default record.
            GsonProvider.gson.fromJson<DailyFreeUsage>(jsonDailyFreeUsage, type)!!
        } catch (e: Exception) {
            DailyFreeUsage()
        }
    }

    private fun store(pref: BaseSharePreference, dailyFreeUsage: DailyFreeUsage) {
        val jsonDailyFreeUsage: String = GsonProvider.gson.toJson(dailyFreeUsage)
        SharePreferenceWriter.write(pref, SharedPreferenceKey.STRING_JSON_DAILY_FREE_USAGE, jsonDailyFreeUsage)
    }
}
