/*
 * Picks which humanizer voice-flow state to show and counts how often it has run, using an integer
 * kept in shared preferences. Both methods skip premium sessions, read the counter the same way
 * and fall back to 0 if the read fails. getHumanizerVoiceFlow maps the counter to a state, and
 * incrementHumanizerVoiceFlowCount writes the counter plus one, so each increment moves later
 * results of the getter along.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import android.content.SharedPreferences

import co.solvaza.library.extension.getPreferences
import co.solvaza.library.managers.BaseSharePreference

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent

object VoiceFlowCounter : KoinComponent {
    /**
     * Resolved from Koin on first use; the synchronized mode makes concurrent first accesses share
     * one instance.
     */
    private val preferenceManager: BaseSharePreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BaseSharePreference>()
    }

    /**
     * Premium sessions always get VoiceFlowIdle. Otherwise a counter of 0 or below gives
     * VoiceFlowShowcase, 1 gives VoiceFlowDismissed and anything higher gives VoiceFlowDone; for
     * example, a fresh install reads 0, and after two increments the counter reads 2.
     */
    @JvmStatic
    fun getHumanizerVoiceFlow(): VoiceFlow {
        val application = MainApplication.instance
        if (AppSession.get().isPremium()) {
            return VoiceFlowIdle
        }
        val manager = preferenceManager
        val key = SharedPreferenceKey.INT_HUMANIZER_CREATE_VOICE_FLOW_COUNT
        // Reads the stored counter, falling back to 0 when it is missing or unreadable.
        var stored: Any = 0
        try {
            val name = key.name
            val preferences: SharedPreferences = manager.context.getPreferences()
            // kClass is fixed to Int, so only the getInt branch runs and stored always holds an
            // Int.
            val kClass: KClass<*> = Int::class
            val value: Any? = when (kClass) {
                Int::class -> preferences.getInt(name, 0)
                Long::class -> preferences.getLong(name, stored as Long)
                Boolean::class -> preferences.getBoolean(name, stored as Boolean)
                String::class -> preferences.getString(name, stored as String)
                Float::class -> preferences.getFloat(name, stored as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> stored
            }
            if (value != null) {
                stored = value
            }
        } catch (e: Exception) {
        }
        val counter = (stored as Number).toInt()
        return when {
            counter <= 0 -> VoiceFlowShowcase
            counter == 1 -> {
                VoiceFlowDismissed
            }
            else -> VoiceFlowDone
        }

    }

    /**
     * Premium sessions leave the counter unchanged; otherwise the new value is written with
     * storeData under the same key name that the reader uses.
     */
    fun incrementHumanizerVoiceFlowCount() {
        val application = MainApplication.instance
        if (AppSession.get().isPremium()) {
            return
        }
        val manager = preferenceManager
        val key = SharedPreferenceKey.INT_HUMANIZER_CREATE_VOICE_FLOW_COUNT
        // Reads the stored counter, falling back to 0 when it is missing or unreadable.
        var stored: Any = 0
        try {
            val name = key.name
            val preferences: SharedPreferences = manager.context.getPreferences()
            val kClass: KClass<*> = Int::class
            val value: Any? = when (kClass) {
                Int::class -> preferences.getInt(name, 0)
                Long::class -> preferences.getLong(name, stored as Long)
                Boolean::class -> preferences.getBoolean(name, stored as Boolean)
                String::class -> preferences.getString(name, stored as String)
                Float::class -> preferences.getFloat(name, stored as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> stored
            }
            if (value != null) {
                stored = value
            }
        } catch (e: Exception) {
        }
        val counter = (stored as Number).toInt()
        // Adds one to the value just read, so a failed read restarts the count at 1.
        preferenceManager.storeData(counter + 1, SharedPreferenceKey.INT_HUMANIZER_CREATE_VOICE_FLOW_COUNT.name)
    }
}
