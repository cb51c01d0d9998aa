/*
 * Caches the keyboard UI mode stored as an int in the preferences file named after the package.
 * That file is opened, and the listener registered, on the first call with a non-null context;
 * both flags are computed lazily and refreshUiMode overwrites them.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.android.gmkeyboard.utils.KeyboardUiModeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object KeyboardUiModeUtils {

    var preferences: SharedPreferences? = null

    @Volatile
    var isLargeUiMode: Boolean? = null

    @Volatile
    var isDefaultUiMode: Boolean? = null

    private const val KEYBOARD_PREFERENCE_KEY = "INT_KEYBOARD_UI_MODE"
    /**
     * Used when the key is missing; it and -1 count as default, 2 as large, and any other value as
     * neither.
     */
    private const val KEYBOARD_UI_MODE_DEFAULT = -100
    private const val KEYBOARD_UI_MODE_MEDIUM = -1
    private const val MODE_LARGE = 2


    val preferenceListener = KeyboardUiModeListener()

    fun getPreferences(context: Context?): SharedPreferences? {
        // A null context yields null and leaves preferences unset, so a later call with a context
        // can still open it.
        if (preferences != null) return preferences
        preferences =
            context?.getSharedPreferences(
                context.packageName,
                Context.MODE_PRIVATE,
            )
        preferences?.registerOnSharedPreferenceChangeListener(preferenceListener)
        return preferences
    }

    fun isLargeUiMode(context: Context?): Boolean {
        if (isLargeUiMode != null) return isLargeUiMode!!

        // Without preferences the answer is false and is not cached.
        val preferences = getPreferences(context) ?: return false
        isLargeUiMode = preferences.getInt(KEYBOARD_PREFERENCE_KEY, KEYBOARD_UI_MODE_DEFAULT) == MODE_LARGE
        return isLargeUiMode!!
    }

    fun isDefaultUiMode(context: Context?): Boolean {
        if (isDefaultUiMode != null) return isDefaultUiMode!!

        // Without preferences the answer is true and is not cached.
        val preferences = getPreferences(context) ?: return true
        isDefaultUiMode = listOf(
            KEYBOARD_UI_MODE_DEFAULT,
            KEYBOARD_UI_MODE_MEDIUM,
        ).contains(preferences.getInt(KEYBOARD_PREFERENCE_KEY, KEYBOARD_UI_MODE_DEFAULT))
        return isDefaultUiMode!!
    }

    /**
     * Rereads the stored value and overwrites both caches; a stored 2 sets isLargeUiMode true and
     * isDefaultUiMode false.
     */
    fun refreshUiMode(context: Context) {
        val preferences = getPreferences(context) ?: return
        val uiMode = preferences.getInt(KEYBOARD_PREFERENCE_KEY, KEYBOARD_UI_MODE_DEFAULT)
        isDefaultUiMode = uiMode == KEYBOARD_UI_MODE_DEFAULT || uiMode == KEYBOARD_UI_MODE_MEDIUM
        isLargeUiMode = uiMode == MODE_LARGE
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope's other children.
     */
    val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob()
    )
}
