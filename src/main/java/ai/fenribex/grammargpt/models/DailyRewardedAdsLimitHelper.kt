/*
 * Counts rewarded-ad uses as one JSON record under its own preference key, against a daily limit
 * the caller passes in. usedFreeUsage adds one use and stamps the time. getFreeUsage turns the
 * count into what is left, or starts a fresh record once a day has passed since the last use.
 * Unlike the free-usage balance, usedUsage here counts up.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.m
import co.solvaza.library.extension.v
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import kotlin.math.max
import unnamed.GsonProvider
import unnamed.SharePreferenceWriter

object DailyRewardedAdsLimitHelper {

    fun getFreeUsage(pref: BaseSharePreference, dailyRewardedAdLimit: Int): Int {
        val limit = fetch(pref)
        // With a limit of 3 and 1 use inside the window, this returns 2. With 5 uses it returns 0,
        // not -2.
        if (System.currentTimeMillis() - limit.lastTimeUseFreeUsage < TimeUnit.DAYS.toMillis(1)) {
            return max(0, dailyRewardedAdLimit - limit.usedUsage)
        }
        // Past the window, the record is cleared to zeros and the full limit is returned.
        store(pref, DailyRewardedAdsLimit())
        return dailyRewardedAdLimit
    }

    fun usedFreeUsage(pref: BaseSharePreference) {
        val limit = fetch(pref)
        // Each use restamps the time, so the day is measured from the latest use, not the first.
        store(
            pref = pref,
            dailyFreeUsage = DailyRewardedAdsLimit(
                lastTimeUseFreeUsage = System.currentTimeMillis(),
                usedUsage = limit.usedUsage + 1,
            )
        )
    }

    private fun fetch(pref: BaseSharePreference): DailyRewardedAdsLimit {
        val key = SharedPreferenceKey.STRING_JSON_DAILY_REWARD_ADS
        var storedValue: Any = ""
        try {
            val preferences = pref.a().v()
            val value: Any? = preferences.getString(key.name, "")
            if (value != null) {
                val converted: Any? = value.m()
                if (converted != null) {
                    storedValue = converted
                }
            }
        } catch (e: Exception) {
            // keep the empty value
        }
        // An unreadable or missing value ends as an empty string and a zero record.
        val jsonDailyFreeUsage = storedValue as String
        if (jsonDailyFreeUsage.isEmpty()) {
            return DailyRewardedAdsLimit()
        }

        return try {
            val type = object : TypeToken<DailyRewardedAdsLimit>() {}.type
            GsonProvider.gson().fromJson<DailyRewardedAdsLimit>(jsonDailyFreeUsage, type)!!
        } catch (e: Exception) {
            DailyRewardedAdsLimit()
        }
    }

    private fun store(pref: BaseSharePreference, dailyFreeUsage: DailyRewardedAdsLimit) {
        val jsonDailyFreeUsage: String = GsonProvider.gson().toJson(dailyFreeUsage)
        SharePreferenceWriter.write(pref, SharedPreferenceKey.STRING_JSON_DAILY_REWARD_ADS, jsonDailyFreeUsage)
    }
}
