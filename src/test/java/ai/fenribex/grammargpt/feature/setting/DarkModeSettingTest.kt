/*
 * Walks each AppDarkMode through the label shown for it and back through fromValue, then applies
 * the mode with UiModeUtils. For each mode it checks the stored themeMode preference,
 * AppCompatDelegate's process-wide default night mode, or both. The steps run On, Off, System in
 * turn, and each one starts from the state the previous one left behind.
 */
package ai.fenribex.grammargpt.feature.setting

import ai.fenribex.grammargpt.core.common.model.AppDarkMode
import ai.fenribex.grammargpt.core.common.utils.UiModeUtils
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.DarkModeUtils

/** The dark mode row as Settings runs it: the tapped label back to its mode, then the theme stored and applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DarkModeSettingTest {
    @Test
    fun switchesDarkModeOnThenBackToSystem() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = BaseSharePreference(app)

        val on = AppDarkMode.fromValue(DarkModeUtils.getDarkModeLabel(app, AppDarkMode.ON))
        assertEquals(AppDarkMode.ON, on)
        // The boolean is true only when the label mapped back to ON, as a tapped On row would be.
        UiModeUtils.useDarkModeForAppTheme(on == AppDarkMode.ON, preferences)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(UiModeUtils.isSettingUserUsingDarkMode(preferences))

        val off = AppDarkMode.fromValue(DarkModeUtils.getDarkModeLabel(app, AppDarkMode.OFF))
        UiModeUtils.useDarkModeForAppTheme(off == AppDarkMode.ON, preferences)
        // For Off the stored themeMode is checked, so the preference itself must hold
        // MODE_NIGHT_NO, not only the delegate.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, preferences.themeMode)

        assertEquals(AppDarkMode.SYSTEM, AppDarkMode.fromValue(DarkModeUtils.getDarkModeLabel(app, AppDarkMode.SYSTEM)))
        // System has its own call rather than the boolean one; after it the dark flag reads false,
        // the system flag reads true and the delegate follows the system.
        UiModeUtils.useSystemModeForAppTheme(preferences)
        assertFalse(UiModeUtils.isSettingUserUsingDarkMode(preferences))
        assertTrue(UiModeUtils.isSettingUserUsingSystemMode(preferences))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    /** The night mode is process-wide: later tests start from the unset mode again. */
    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
}
