/*
 * Keeps rating-prompt state in preferences: when a prompt was last shown, under key_time_show, and
 * whether feedback was sent, under key_is_submitted_feedback. Writes go through the injected
 * BaseSharePreference's storeData. Reads open SharedPreferences from that preference's context and
 * fall back to a default on any failure. isSameDay lets a caller check whether a stored time, such
 * as the result of getTimeShow, falls on the current date.
 */
package ai.fenribex.grammargpt.ui.rating

import android.content.SharedPreferences
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.extension.ExtensionUtils
import java.util.Calendar
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object RatingHelper : KoinComponent {
    private val preference by inject<BaseSharePreference>()
    /**
     * Compares only the year and the day of year in the default time zone. So 23:59 and 00:01 on
     * following days count as different days although they are two minutes apart, while 00:01 and
     * 23:59 of the same date match.
     */
    fun isSameDay(timestamp: Long): Boolean {
        val today = Calendar.getInstance()
        val sharePref = Calendar.getInstance()
        sharePref.timeInMillis = timestamp
        return today.get(Calendar.YEAR) == sharePref.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == sharePref.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Returns -1 when nothing is stored or the read fails. For example, if the key holds a value
     * of another type, getLong throws and runCatching turns that into the -1 default.
     */
    fun getTimeShow(): Long {
        return runCatching {
            val sharePreference = preference
            var value: Any = -1L
            val sharedPreferences: SharedPreferences = ExtensionUtils.sharedPreferences(sharePreference.context)
            // Pick the getter that matches the stored value type
            val clazz: KClass<*> = Long::class
            // clazz is fixed to Long::class, so only the getLong branch runs.
            val stored: Any? = when (clazz) {
                Int::class -> sharedPreferences.getInt("key_time_show", value as Int)
                Long::class -> sharedPreferences.getLong("key_time_show", -1L)
                Boolean::class -> sharedPreferences.getBoolean("key_time_show", value as Boolean)
                String::class -> sharedPreferences.getString("key_time_show", value as String)
                Float::class -> sharedPreferences.getFloat("key_time_show", value as Float)
                Set::class -> sharedPreferences.getStringSet("key_time_show", null)
                else -> value
            }
            if (stored != null) {
                val converted: Any? = stored
                if (converted != null) {
                    value = converted
                }
            }
            (value as Number).toLong()
        }.getOrDefault(-1L)
    }

    fun setTimeShow(time: Long) {
        preference.storeData(time, "key_time_show")
    }

    fun setFeedbackSubmitted() {
        preference.storeData(true, "key_is_submitted_feedback")
    }

    /**
     * Stays false until setFeedbackSubmitted has stored true, and is also false if the read or the
     * Boolean cast fails.
     */
    fun isSubmittedFeedback(): Boolean {
        return runCatching {
            val sharePreference = preference
            var value: Any = false
            val sharedPreferences: SharedPreferences = ExtensionUtils.sharedPreferences(sharePreference.context)
            // Pick the getter that matches the stored value type
            val clazz: KClass<*> = Boolean::class
            val stored: Any? = when (clazz) {
                Int::class -> sharedPreferences.getInt("key_is_submitted_feedback", value as Int)
                Long::class -> sharedPreferences.getLong("key_is_submitted_feedback", value as Long)
                Boolean::class -> sharedPreferences.getBoolean("key_is_submitted_feedback", false)
                String::class -> sharedPreferences.getString("key_is_submitted_feedback", value as String)
                Float::class -> sharedPreferences.getFloat("key_is_submitted_feedback", value as Float)
                Set::class -> sharedPreferences.getStringSet("key_is_submitted_feedback", null)
                else -> value
            }
            if (stored != null) {
                val converted: Any? = stored
                if (converted != null) {
                    value = converted
                }
            }
            value as Boolean
        }.getOrDefault(false)
    }
}
