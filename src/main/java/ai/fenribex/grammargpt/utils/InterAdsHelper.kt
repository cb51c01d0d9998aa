/*
 * Tracks when an interstitial ad was last shown so callers can keep a minimum gap between ads. The
 * preference store comes from Koin lazily on first use. saveLastDisplayTime writes the current
 * clock time. getLastDisplayTime reads it back from the default shared preferences.
 * isInterstitialCooldownOver compares the time passed since then with the configured interval.
 */
package ai.fenribex.grammargpt.utils

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.SharedPreferences
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.getDefaultPreferences
import co.solvaza.library.managers.BaseSharePreference
import kotlin.reflect.KClass
import unnamed.AdsConfig
import unnamed.KoinComponent
import unnamed.KoinPlatformTools
import unnamed.savePreference

object InterAdsHelper : KoinComponent {
    private val preferenceDelegate: Lazy<Any> = lazy(KoinPlatformTools.defaultLazyMode(),
        InterAdsHelperInjectLambda(this, null, null))

    private fun getPreference(): BaseSharePreference {
        return preferenceDelegate.value as BaseSharePreference
    }

    fun isInterstitialCooldownOver() : Boolean{
        // Strictly greater: with an interval of 30000 and a last time of 1000, this is true only
        // once the clock passes 31000; with no stored time the last time is 0, so it is almost
        // always true.
        return System.currentTimeMillis().minus(getLastDisplayTime()) > AdsConfig.getInterstitialInterval()
    }

    fun getLastDisplayTime(): Long {
        val preference = getPreference()
        val key = SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_INTERSTITIAL_ADS
        var value: Any = 0L
        // Reads the stored value according to its type; the default stays on any failure.
        try {
            val name = key.name
            val preferences: SharedPreferences = preference.getContext().getDefaultPreferences()
            val type: KClass<*> = Long::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, value as Int)
                // An absent key reads as 0, the same value as the default.
                Long::class -> preferences.getLong(name, 0L)
                Boolean::class -> preferences.getBoolean(name, value as Boolean)
                String::class -> preferences.getString(name, value as String)
                Float::class -> preferences.getFloat(name, value as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> value
            }
            if (stored != null) {
                val converted: Any? = stored.castOrNull()
                if (converted != null) {
                    value = converted
                }
            }
        } catch (e: Exception) {
        }
        // The cast sits outside the try, so a non-numeric converted value would throw here instead
        // of falling back to 0.
        return (value as Number).toLong()
    }

    fun saveLastDisplayTime(){
        // Call after an ad is shown; the cooldown then restarts from this moment.
        getPreference().savePreference(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_INTERSTITIAL_ADS, System.currentTimeMillis())
    }
}
