/*
 * Keeps one-time flags and an error counter in the default shared preferences, reached through a
 * preference store that Koin injects lazily. Each consume method reads a boolean that defaults to
 * true when unset. If it read true, it writes false, then returns what it read, so it answers true
 * only on its first call. The first-run flag is also read once when the object initializes and is
 * cached there. Because of that cache, isFirstRun keeps the value from the start of the run even
 * after consumeFirstRun clears the stored flag.
 */
package ai.fenribex.grammargpt.utils

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.SharedPreferences
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.getDefaultPreferences
import co.solvaza.library.managers.BaseSharePreference
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.savePreference

object PrepsHelper : KoinComponent {
    /**
     * Resolution waits until value is first read, which happens in the init block below.
     */
    private val preferenceDelegate: Lazy<BaseSharePreference> = inject()

    fun getPreference(): BaseSharePreference {
        return preferenceDelegate.value as BaseSharePreference
    }

    // First-run flag as stored when this object was initialized.
    private val firstRun: Boolean

    /**
     * Runs when PrepsHelper is first accessed; it must stay below preferenceDelegate, because
     * initializers run in declaration order and getPreference would otherwise read a delegate that
     * is not yet set.
     */
    init {
        val preference = getPreference()
        val key = SharedPreferenceKey.BOOL_IS_FIRST_RUN
        var value: Any = true
        // Reads the stored value according to its type; the default stays on any failure.
        try {
            val name = key.name
            val preferences: SharedPreferences = preference.context.getDefaultPreferences()
            // With the type fixed to Boolean, the when resolves to the getBoolean read.
            val type: KClass<*> = Boolean::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, value as Int)
                Long::class -> preferences.getLong(name, value as Long)
                // An absent key reads as true, so a fresh install counts as a first run.
                Boolean::class -> preferences.getBoolean(name, true)
                String::class -> preferences.getString(name, value as String)
                Float::class -> preferences.getFloat(name, value as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> value
            }
            if (stored != null) {
                // A null from either the read or the conversion leaves the default true in place.
                val converted: Any? = stored.castOrNull()
                if (converted != null) {
                    value = converted
                }
            }
        } catch (e: Exception) {
        }
        // The cast is outside the try, so a stored value that is not a boolean would throw during
        // object initialization.
        firstRun = value as Boolean
    }

    /**
     * consumeFirstRun does not change this: if the flag was unset when the object initialized,
     * this stays true for as long as the object lives.
     */
    fun isFirstRun(): Boolean {
        return firstRun
    }

    /**
     * On a fresh install the first call reads true, saves false and returns true; every later call
     * reads false and returns false without writing.
     */
    fun consumeFirstRun(): Boolean {
        val preference = getPreference()
        val key = SharedPreferenceKey.BOOL_IS_FIRST_RUN
        var value: Any = true
        // Reads the stored value according to its type; the default stays on any failure.
        try {
            val name = key.name
            val preferences: SharedPreferences = preference.context.getDefaultPreferences()
            val type: KClass<*> = Boolean::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, value as Int)
                Long::class -> preferences.getLong(name, value as Long)
                Boolean::class -> preferences.getBoolean(name, true)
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
        val res = value as Boolean
        // The write happens only when true was read, so calls after the first one do no writes.
        if (res) {
            getPreference().savePreference(SharedPreferenceKey.BOOL_IS_FIRST_RUN, false)
        }
        return res
    }

    /**
     * Same read-then-clear pattern for its own key: true on the first call while the key is absent
     * or true, false afterwards.
     */
    fun consumeFirstGetFree(): Boolean {
        val preference = getPreference()
        val key = SharedPreferenceKey.BOOL_IS_FIRST_GET_FREE_USED
        var value: Any = true
        // Reads the stored value according to its type; the default stays on any failure.
        try {
            val name = key.name
            val preferences: SharedPreferences = preference.context.getDefaultPreferences()
            val type: KClass<*> = Boolean::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, value as Int)
                Long::class -> preferences.getLong(name, value as Long)
                // As with the other flags, an absent key reads as true.
                Boolean::class -> preferences.getBoolean(name, true)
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
        // A stored non-boolean would throw here, outside the try.
        val res = value as Boolean
        if (res) {
            getPreference().savePreference(SharedPreferenceKey.BOOL_IS_FIRST_GET_FREE_USED, false)
        }
        return res
    }

    /**
     * Returns true only on the first call, then stores false, so every later call returns false.
     */
    fun consumeKeyboardPromotionPopup(): Boolean {
        val preference = getPreference()
        val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_KEYBOARD_PROMOTION_POPUP
        var value: Any = true
        // Reads the stored value according to its type; the default stays on any failure.
        try {
            val name = key.name
            val preferences: SharedPreferences = preference.context.getDefaultPreferences()
            val type: KClass<*> = Boolean::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, value as Int)
                Long::class -> preferences.getLong(name, value as Long)
                Boolean::class -> preferences.getBoolean(name, true)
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
        val res = value as Boolean
        if (res) {
            // The key is cleared only after true was read, which keeps this a single write.
            getPreference().savePreference(
                SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_KEYBOARD_PROMOTION_POPUP,
                false
            )
        }
        return res
    }

    // Returns the stored count and saves it incremented by one.
    fun incrementOtherMessageError(): Int {
        // Unlike the flag reads, this one uses Int, and its default is 0.
        val preference = getPreference()
        val key = SharedPreferenceKey.INT_COUNT_OTHER_MESSAGE_ERROR
        var value: Any = 0
        // Reads the stored value according to its type; the default stays on any failure.
        try {
            val name = key.name
            val preferences: SharedPreferences = preference.context.getDefaultPreferences()
            val type: KClass<*> = Int::class
            val stored: Any? = when (type) {
                // An absent key reads as 0, so the first call ever returns 0 and saves 1.
                Int::class -> preferences.getInt(name, 0)
                Long::class -> preferences.getLong(name, value as Long)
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
        // Example: a stored 2 makes this return 2 and save 3; the caller always gets the count
        // from before the increment.
        val getValuePreference = (value as Number).toInt()
        // At Int.MAX_VALUE the added one wraps, so the saved value becomes Int.MIN_VALUE.
        getPreference().savePreference(
            SharedPreferenceKey.INT_COUNT_OTHER_MESSAGE_ERROR,
            getValuePreference + 1
        )
        return getValuePreference
    }
}
