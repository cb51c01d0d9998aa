/*
 * Reads and writes keyboard preferences for the keyboard settings screens, and tracks a two-step
 * state used while the user switches input methods. keyboardHeight and isFirstOpen read the
 * preference file through sharedPreferences(). updateKeyboardHeight and isFirstOpen write through
 * SharePreferenceWriter. The stored height is kept as the enum constant's name, and keyboardHeight
 * reads it back by that name.
 */
package ai.fenribex.grammargpt.ui.keyboard

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardHeightMode
import androidx.lifecycle.ViewModel
import co.solvaza.library.extension.safeCast
import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.managers.BaseSharePreference
import kotlin.reflect.KClass
import unnamed.SharePreferenceWriter

class KeyboardViewModel (private val sharePreference: BaseSharePreference) : ViewModel() {

    /**
     * Flipped only by trackingInputMethodActive, where it marks that the first of two calls has
     * happened.
     */
    var isTrackingInputMethodActive: Boolean = false
    val keyboardHeight: KeyboardHeightMode
        get() {
            return try {
                val key = SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE
                // "NORMAL" is kept when the read fails or returns something other than a String.
                var value: Any = "NORMAL"
                try {
                    val name = key.name
                    val preferences = sharePreference.context.sharedPreferences()
                    // Reads the stored value with the getter matching the value's type
                    val type: KClass<*> = String::class
                    // type is fixed to String::class, so only the getString branch runs.
                    val result: Any? = when (type) {
                        Int::class -> preferences.getInt(name, "NORMAL" as Int)
                        Long::class -> preferences.getLong(name, "NORMAL" as Long)
                        Boolean::class -> preferences.getBoolean(name, "NORMAL" as Boolean)
                        String::class -> preferences.getString(name, "NORMAL")
                        Float::class -> preferences.getFloat(name, "NORMAL" as Float)
                        Set::class -> preferences.getStringSet(name, null)
                        else -> "NORMAL"
                    }
                    result?.safeCast<String>()?.let { value = it }
                } catch (ignore: Exception) {
                }
                val mode = value as String
                // A stored name that matches no KeyboardHeightMode constant, or any thrown
                // exception, gives NORMAL.
                return KeyboardHeightMode.values().firstOrNull { it.name == mode } ?: KeyboardHeightMode.NORMAL
            } catch (ignore: Exception) {
                KeyboardHeightMode.NORMAL
            }
        }


    /**
     * Reading this property has a side effect: a true result also stores false. The first read
     * returns true and every later read returns false. If the preference read throws, value stays
     * true.
     */
    val isFirstOpen: Boolean
        get() {
            val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_KEYBOARD_SETTING
            var value: Any = true
            try {
                val name = key.name
                val preferences = sharePreference.context.sharedPreferences()
                // Reads the stored value with the getter matching the value's type
                val type: KClass<*> = Boolean::class
                val result: Any? = when (type) {
                    Int::class -> preferences.getInt(name, value as Int)
                    Long::class -> preferences.getLong(name, value as Long)
                    Boolean::class -> preferences.getBoolean(name, true)
                    String::class -> preferences.getString(name, value as String)
                    Float::class -> preferences.getFloat(name, value as Float)
                    Set::class -> preferences.getStringSet(name, null)
                    else -> value
                }
                // A non-Boolean result leaves the default true in place.
                result?.safeCast<Boolean>()?.let { value = it }
            } catch (ignore: Exception) {
            }
            return if (value as Boolean) {
                SharePreferenceWriter.write(sharePreference, SharedPreferenceKey.BOOL_IS_FIRST_TIME_KEYBOARD_SETTING, false)
                true
            } else {
                false
            }
        }

    /**
     * Works as a two-call latch. The first call only arms it. The second call runs the callback
     * and disarms it, so a third call arms it again. A null callback still toggles the state.
     */
    fun trackingInputMethodActive(callback: (() -> Unit)? = null) {
        if (!isTrackingInputMethodActive) {
            isTrackingInputMethodActive = true
        } else {
            callback?.invoke()
            isTrackingInputMethodActive = false
        }
    }


    fun updateKeyboardHeight(size: KeyboardHeightMode){
        // The enum name is stored so that keyboardHeight can match it against
        // KeyboardHeightMode.values().
        SharePreferenceWriter.write(sharePreference, SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE, size.name)
    }
}
