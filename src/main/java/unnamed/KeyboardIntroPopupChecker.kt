/*
 * Decides whether the keyboard intro popup should be shown and records the answer in the shared
 * shouldShowIntroPopup flag. It reads the stored first-time preference, which defaults to true. If
 * that value is true and a currency code is supplied, the flag is set when ValueKey.count for that
 * code is below 50. The flag is only ever set to true here and never cleared.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import co.solvaza.library.extension.ExtensionUtils

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.reflect.KClass

object KeyboardIntroPopupChecker {
    val shouldShowIntroPopup = AtomicBoolean(false)

    fun checkIntroPopupEligibility(currencyCode: String?) {
        val preferenceManager = AppContainer.shareSharePreference()
        val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_KEYBOARD_INTRO_POPUP
        var isFirstTimeShowIntro: Any = true
        try {
            val keyName = key.name
            val preferences = ExtensionUtils.getPreferences(preferenceManager.context)
            // Reads the stored value by its type, keeping the default when nothing is stored
            val valueType: KClass<*> = Boolean::class
            // Since valueType is fixed to Boolean, only the getBoolean branch runs, with a default
            // of true.
            val storedValue: Any? = when (valueType) {
                Int::class -> preferences.getInt(keyName, isFirstTimeShowIntro as Int)
                Long::class -> preferences.getLong(keyName, isFirstTimeShowIntro as Long)
                Boolean::class -> preferences.getBoolean(keyName, true)
                String::class -> preferences.getString(keyName, isFirstTimeShowIntro as String)
                Float::class -> preferences.getFloat(keyName, isFirstTimeShowIntro as Float)
                Set::class -> preferences.getStringSet(keyName, null)
                else -> isFirstTimeShowIntro
            }
            if (storedValue != null) {
                isFirstTimeShowIntro = storedValue
            }
        } catch (e: Exception) {
            // Falls back to the default value
        }
        // A null currency code leaves the flag unchanged, even on a first-time show.
        if (isFirstTimeShowIntro as Boolean && currencyCode != null) {
            val price = ValueKey.count(currencyCode)
            // For example, a count of 49 sets the flag and a count of 50 does not.
            if (price < 50) {
                shouldShowIntroPopup.set(true)
            }
        }
    }
}
