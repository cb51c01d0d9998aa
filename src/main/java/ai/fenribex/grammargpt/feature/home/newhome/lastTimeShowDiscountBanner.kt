/*
 * Reads the time saved by saveDiscountBannerTime from shared preferences, and returns 0 when
 * nothing is stored or the read fails.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import kotlin.reflect.KClass

/**
 * Lấy lần cuối hiển thị discount banner
 * */
fun FeatureHomeV2Fragment.lastTimeShowDiscountBanner(): Long {
    val key = SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER
    val defaultValue = 0L
    try {
        val name = key.name
        val preferences = ExtensionUtils.getSharedPreferences(preferenceManager.context)
        // The type is fixed to Long, so only the getLong branch runs.
        val type: KClass<*> = Long::class
        // Reads the stored value with the getter that matches the value's type
        val value: Any? = when (type) {
            Int::class -> preferences.getInt(name, defaultValue as Int)
            Long::class -> preferences.getLong(name, defaultValue)
            Boolean::class -> preferences.getBoolean(name, defaultValue as Boolean)
            String::class -> preferences.getString(name, defaultValue as String)
            Float::class -> preferences.getFloat(name, defaultValue as Float)
            Set::class -> preferences.getStringSet(name, null)
            else -> defaultValue
        }
        if (value != null) {
            // getLong never returns null, so this returns the stored milliseconds, or 0 when the
            // key is unset.
            return value as Long
        }
    } catch (e: Exception) {
    }
    // This line is reached only after a caught exception, so callers get 0, the same as for an
    // unset key.
    return defaultValue
}
