/*
 * Remembers the last chosen Humanizer voice as two string preferences, a kind and an id. loadVoice
 * reads both through the context's shared preferences. It turns "preset" into the HumanizerPreset
 * with a matching apiKey and "custom" into a CustomVoice. saveCustomVoice writes through the
 * BaseSharePreference taken lazily from Koin, and the kind string it writes must match the one
 * loadVoice checks.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.managers.BaseSharePreference

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Persists the user's last selected Humanizer voice.
 */
object HumanizerVoicePrefs : KoinComponent {

    /**
     * The preference manager is resolved from Koin once, on first use and under a lock, so nothing
     * is fetched until preferences is read.
     */
    private val preferencesLazy = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BaseSharePreference>()
    }

    val preferences: BaseSharePreference get() = preferencesLazy.value

    fun loadVoice(): LastUsedVoice? {
        // Because type is fixed to String::class, only the getString branch runs. A missing key
        // gives the "" default, and a null result or any thrown exception also becomes "".
        val kind = (try {
            val name = SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_VOICE_KIND.name
            val sharedPreferences = preferences.context.sharedPreferences()
            val type: KClass<*> = String::class
            val value: Any? = when (type) {
                Int::class -> sharedPreferences.getInt(name, "" as Int)
                Long::class -> sharedPreferences.getLong(name, "" as Long)
                Boolean::class -> sharedPreferences.getBoolean(name, "" as Boolean)
                String::class -> sharedPreferences.getString(name, "")
                Float::class -> sharedPreferences.getFloat(name, "" as Float)
                Set::class -> sharedPreferences.getStringSet(name, null)
                else -> ""
            }
            value ?: ""
        } catch (e: Exception) {
            ""
        }) as String
        val id = (try {
            val name = SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_VOICE_ID.name
            val sharedPreferences = preferences.context.sharedPreferences()
            val type: KClass<*> = String::class
            val value: Any? = when (type) {
                Int::class -> sharedPreferences.getInt(name, "" as Int)
                Long::class -> sharedPreferences.getLong(name, "" as Long)
                Boolean::class -> sharedPreferences.getBoolean(name, "" as Boolean)
                String::class -> sharedPreferences.getString(name, "")
                Float::class -> sharedPreferences.getFloat(name, "" as Float)
                Set::class -> sharedPreferences.getStringSet(name, null)
                else -> ""
            }
            value ?: ""
        } catch (e: Exception) {
            ""
        }) as String
        // An empty kind or id means nothing usable was stored, so no voice is restored.
        if (kind.isEmpty() || id.isEmpty()) return null
        return when (kind) {
            "preset" -> {
                // An id that matches no preset's apiKey gives null, not a default preset.
                HumanizerPreset.entries.firstOrNull { it.apiKey == id }?.let(::PresetVoice)
            }
            "custom" -> {
                CustomVoice(id)
            }
            else -> null
        }
    }

    fun saveCustomVoice(id: String) {
        // Blank ids such as "  " leave the stored choice untouched. Otherwise the same id goes to
        // both the last-used key and the custom-voice key.
        if (id.isBlank()) return
        preferences.write(
            key = SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_VOICE_KIND,
            value = "custom"
        )
        preferences.write(key = SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_VOICE_ID, value = id)
        preferences.write(key = SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_CUSTOM_VOICE_ID, value = id)
    }
}
