/*
 * Sends a deeplink-open analytics event and resets the stored acquisition feature to "none" when
 * it is empty. Preferences come from a Koin-resolved BaseSharePreference that is created on first
 * use and then reused. The two entry points share no state apart from that preference instance.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseEventTrackingManager
import co.solvaza.library.managers.BaseSharePreference
import java.util.Locale
import kotlin.reflect.KClass
import org.koin.core.component.get
import org.koin.core.component.KoinComponent

object DeeplinkTracker : KoinComponent {
    /**
     * Resolves BaseSharePreference from Koin on first access, under a lock. It is typed Any?, so
     * every caller has to cast the value.
     */
    @JvmField
    val lazyInstance: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<BaseSharePreference>() }

    @JvmStatic
    fun trackDeeplinkOpen(dlType: String, dlTarget: String?, landingStatus: String, isFirstOpen: Boolean) {
        // An empty or null target leaves out the dl_target key. first_open becomes "true" or
        // "false", and Locale.ROOT keeps the casing the same in every device locale.
        val eventParams = buildMap {
            put("type", dlType)
            if (!dlTarget.isNullOrEmpty()) {
                put("dl_target", dlTarget)
            }
            put("status", landingStatus)
            put("first_open", isFirstOpen.toString().lowercase(Locale.ROOT))
        }
        Analytics.trackEvent(AnalyticsEvent("deeplink_open", eventParams))
    }

    @JvmStatic
    fun resetAcqFeature() {
        val prefs = lazyInstance.value as BaseSharePreference
        val key = SharedPreferenceKey.STRING_ACQ_FEATURE
        var acq: Any = ""
        try {
            val name = key.name
            val preferences = ExtensionUtils.getSharedPreferences(prefs.context)
            // Picks the preference getter that matches the stored value's type.
            val kClass: KClass<*> = String::class
            // kClass is always String::class, so only the getString branch runs, and a missing key
            // yields "".
            val stored: Any? = if (kClass == Int::class) {
                preferences.getInt(name, "" as Int)
            } else if (kClass == Long::class) {
                preferences.getLong(name, "" as Long)
            } else if (kClass == Boolean::class) {
                preferences.getBoolean(name, "" as Boolean)
            } else if (kClass == String::class) {
                preferences.getString(name, "")
            } else if (kClass == Float::class) {
                preferences.getFloat(name, "" as Float)
            } else if (kClass == Set::class) {
                preferences.getStringSet(name, null)
            } else {
                ""
            }
            // A null result, or an exception thrown while reading, leaves acq as "".
            if (stored != null) {
                acq = stored
            }
        } catch (e: Exception) {
        }
        // A non-empty stored value means the feature is already recorded, so nothing changes.
        if ((acq as String).length > 0) {
            return
        }
        // Both the user property and the preference are set to "none", so the next call finds a
        // non-empty value and returns early.
        BaseEventTrackingManager.instance?.setUserProperty("acq_feature", "none")
        PreferenceWriter.save(
            lazyInstance.value as BaseSharePreference,
            SharedPreferenceKey.STRING_ACQ_FEATURE,
            "none"
        )
    }
}
