/*
 * Stores and reads the keyboard's on/off settings through a preference object that Koin injects.
 * Every getter runs the private reified lookup on the IO dispatcher and falls back to a fixed
 * default when nothing usable is read. Every setter passes its flag to setValue on the same
 * dispatcher. Getters and setters share only the injected preference and the SharedPreferenceKey
 * constants, so a paired getter and setter must name the same key. All public methods suspend, so
 * callers must be inside a coroutine.
 */
package ai.fenribex.grammargpt.keyboard

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey.*
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.toSharedPreferences
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.setValue

object KeyboardSettingHelper : KoinComponent {
    /**
     * Resolved lazily from Koin on first use, so a BaseSharePreference must be registered before
     * any getter or setter runs.
     */
    private val preference: BaseSharePreference by inject()

    // Reads a typed value stored under the key's name; any failure yields the default.
    private inline fun <reified T> BaseSharePreference.get(key: SharedPreferenceKey, default: T): T {
        try {
            val name = key.name
            val preferences = context.toSharedPreferences()
            // T is reified, so the branch follows the caller's inferred type; every public getter
            // here passes a Boolean default, so only the Boolean branch runs.
            val value: Any? = when (T::class) {
                Int::class -> preferences.getInt(name, default as Int)
                Long::class -> preferences.getLong(name, default as Long)
                // If the key holds a value of another type, SharedPreferences throws
                // ClassCastException, and the catch turns that into the default.
                Boolean::class -> preferences.getBoolean(name, default as Boolean)
                String::class -> preferences.getString(name, default as String?)
                Float::class -> preferences.getFloat(name, default as Float)
                // Sets are read with a null fallback rather than the default, so a missing key
                // gives null and the final return supplies the default instead.
                Set::class -> preferences.getStringSet(name, null)
                else -> default
            }
            // A null value, or one castOrNull rejects, skips the early return; for example, a
            // missing String key with a null default yields null from getString and ends at the
            // last line returning null.
            value?.castOrNull<T>()?.let { return it }
        } catch (e: Exception) {
        }
        return default
    }

    suspend fun isSuggestEmoji(): Boolean {
        return withContext(Dispatchers.IO) {
            preference.get(
                key = BOOLEAN_IS_SUGGEST_EMOJI,
                default = true
            )
        }
    }

    suspend fun setSuggestEmoji(suggestEmoji: Boolean) {
        withContext(Dispatchers.IO) {
            // The caller resumes only after setValue returns on the IO dispatcher.
            preference.setValue(
                key = BOOLEAN_IS_SUGGEST_EMOJI,
                value = suggestEmoji
            )
        }
    }


    suspend fun isAutoCorrectTurnOn(): Boolean {
        return withContext(Dispatchers.IO) {
            preference.get(
                key = BOOLEAN_IS_AUTO_CORRECTION_KEYBOARD,
                default = true
            )
        }
    }

    suspend fun setAutoCorrectKeyboard(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            preference.setValue(
                key = BOOLEAN_IS_AUTO_CORRECTION_KEYBOARD,
                value = isTurnOn
            )
        }
    }


    suspend fun isHapticFeedbackTurnOn(): Boolean {
        return withContext(Dispatchers.IO) {
            // Unlike the other flags here, haptic feedback reads as off until true is stored.
            preference.get(
                key = BOOLEAN_IS_HAPTIC_FEEDBACK_KEYBOARD,
                default = false
            )
        }
    }

    suspend fun setHapticFeedback(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            preference.setValue(
                key = BOOLEAN_IS_HAPTIC_FEEDBACK_KEYBOARD,
                value = isTurnOn
            )
        }
    }


    suspend fun isDoubleSpacePeriodsTurnOn(): Boolean {
        return withContext(Dispatchers.IO) {
            preference.get(
                key = BOOLEAN_IS_DSPACE_PERIOD_KEYBOARD,
                default = true
            )
        }
    }

    suspend fun setDoubleSpacePeriod(isTurnOn: Boolean) {
        withContext(Dispatchers.IO) {
            preference.setValue(
                key = BOOLEAN_IS_DSPACE_PERIOD_KEYBOARD,
                value = isTurnOn
            )
        }
    }

    suspend fun isFirstTimeSetupKeyboard(): Boolean {
        return withContext(Dispatchers.IO) {
            // Reads as true until a false value has been stored through setFirstTimeSetupKeyboard.
            preference.get(
                key = BOOL_IS_FIRST_TIME_SETUP_KEYBOARD,
                default = true
            )
        }
    }

    suspend fun setFirstTimeSetupKeyboard(isFirstTime: Boolean) {
        withContext(Dispatchers.IO) {
            preference.setValue(
                key = BOOL_IS_FIRST_TIME_SETUP_KEYBOARD,
                value = isFirstTime,
            )
        }
    }

    suspend fun isAutoCapitalization(): Boolean {
        return withContext(Dispatchers.IO) {
            preference.get(
                key = BOOLEAN_IS_AUTO_CAPITALIZATION,
                default = true
            )
        }
    }

    suspend fun setAutoCapitalization(enabled: Boolean) {
        withContext(Dispatchers.IO) {
            preference.setValue(
                key = BOOLEAN_IS_AUTO_CAPITALIZATION,
                value = enabled,
            )
        }
    }
}
