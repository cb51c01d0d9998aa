/*
 * Reads the daily reward record stored as JSON in shared preferences, returning an empty record
 * whenever nothing usable is stored.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference

object MatrixBase {
    /** The saved daily reward record; none saved, or unreadable, counts as no rewards yet. */
    fun loadRewardState(pref: BaseSharePreference): DailyRewardRecord {
        val json = ExtensionUtils.getPreferences(pref.context)
            .getString(SharedPreferenceKey.STRING_JSON_DAILY_REWARD_ADS.name, "").orEmpty()
        // A missing key reads as empty, so a fresh record comes back without calling Gson.
        if (json.isEmpty()) return DailyRewardRecord()
        return try {
            // Malformed JSON that throws, or a parse that yields null, also gives a fresh record.
            GsonHolder.gson.fromJson(json, DailyRewardRecord::class.java) ?: DailyRewardRecord()
        } catch (e: Exception) {
            DailyRewardRecord()
        }
    }
}
