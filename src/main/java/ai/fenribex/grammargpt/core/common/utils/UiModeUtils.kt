/*
 * Reads and changes the app's light/dark theme. The getters compare AppCompatDelegate's default
 * night mode, the context configuration or the stored preference against a mode constant. The two
 * setters save the chosen mode to preferences before applying it through AppCompatDelegate.
 */
package ai.fenribex.grammargpt.core.common.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import co.solvaza.library.managers.BaseSharePreference
import unnamed.runInScope

object UiModeUtils {
    private var cachedMode: Int? = null

    /** Whether the app's own night mode is on (the user's explicit dark choice). */
    val isNightModeOn: Boolean
        get() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    /** Whether the context's configuration is in night mode. */
    fun isSystemInDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES


    /**
     * True only for an explicit dark choice; a follow-system setting gives false even when the
     * device is dark.
     */
    suspend fun isSettingUserUsingDarkMode(preferences: BaseSharePreference) = runInScope {
        val thm = preferences.themeMode
        thm == AppCompatDelegate.MODE_NIGHT_YES
    }

    suspend fun isSettingUserUsingSystemMode(preferences: BaseSharePreference) = runInScope {
        val thm = preferences.themeMode
        thm == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    /**
     * A false value means forced light mode, never follow-system. setDefaultNightMode then
     * recreates started activities as needed.
     */
    suspend fun useDarkModeForAppTheme(isDarkMode: Boolean, preferences: BaseSharePreference) {
        runInScope {
            val mode = if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            preferences.themeMode = mode
            cachedMode = null
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }

    suspend fun useSystemModeForAppTheme(preferences: BaseSharePreference) {
        runInScope {
            preferences.themeMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            cachedMode = null
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
