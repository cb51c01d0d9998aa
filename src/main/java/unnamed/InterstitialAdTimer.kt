/*
 * Decides whether an interstitial ad may show again by comparing the stored last display time with
 * a cooldown from remote config. SharedPreferences are resolved lazily, under a lock, on first
 * use.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent

object InterstitialAdTimer : KoinComponent {
    private val sharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectedValueProvider(this, 11))

    @JvmStatic
    fun isInterstitialCooldownOver(): Boolean {
        val batchAdsValue = RemoteConfigs.durationInterstitialAds.second

        val currentTime = System.currentTimeMillis()
        val lastShownTime = getLastDisplayTime()
        val timeElapsed = currentTime - lastShownTime
        // A remote value that doesn't parse as whole seconds falls back to 30. With "45", more
        // than 45000 ms must have passed. With no stored time the default 0 makes the elapsed time
        // huge, so the cooldown counts as over.
        val cooldownSeconds = batchAdsValue.toString().toLongOrNull() ?: 30L
        val cooldown = timeElapsed > TimeUnit.SECONDS.toMillis(cooldownSeconds)
        return cooldown
    }

    @JvmStatic
    fun getLastDisplayTime(): Long {
        val preferenceManager = sharedPreferences as co.solvaza.library.managers.i
        val key = SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_INTERSTITIAL_ADS
        var result: Any = 0L
        try {
            val name = key.name
            val preferences: SharedPreferences = co.solvaza.library.extension.b.f(preferenceManager.a)
            val valueClass: KClass<*> = Long::class
            // valueClass is fixed to Long::class, so only the Long branch runs. Any exception
            // while reading is swallowed and 0 is returned.
            val stored: Any? = when (valueClass) {
                Int::class -> preferences.getInt(name, result as Int)
                Long::class -> preferences.getLong(name, 0L)
                Boolean::class -> preferences.getBoolean(name, result as Boolean)
                String::class -> preferences.getString(name, result as String)
                Float::class -> preferences.getFloat(name, result as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> result
            }
            if (stored != null) {
                result = stored
            }
        } catch (e: Exception) {
            // Fall back to the default value.
        }
        return (result as Number).toLong()
    }

    override fun getKoin(): DependencyContainer = GlobalContainer.current()
}
