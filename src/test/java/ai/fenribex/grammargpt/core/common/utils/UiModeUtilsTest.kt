/*
 * Checks under Robolectric that each theme choice made through UiModeUtils is written to the given
 * preferences and also set as AppCompatDelegate's process-wide default night mode, with every read
 * going back through the same preferences object.
 */
package ai.fenribex.grammargpt.core.common.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The theme a user picks is stored and applied; a new user follows the system. */
@RunWith(RobolectricTestRunner::class)
class UiModeUtilsTest {

    @Test
    fun aDarkChoiceIsStoredAndAppliedThenTheSystemModeAgain() = runBlocking {
        val preferences = BaseSharePreference(ApplicationProvider.getApplicationContext<Context>())
        // A new preferences store holds no saved choice, so following the system is expected
        // before anything is written.
        assertTrue(UiModeUtils.isSettingUserUsingSystemMode(preferences))

        UiModeUtils.useDarkModeForAppTheme(true, preferences)
        assertTrue(UiModeUtils.isSettingUserUsingDarkMode(preferences))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Going back to the system mode must clear the stored dark flag as well as reset the
        // delegate, since both are asserted.
        UiModeUtils.useSystemModeForAppTheme(preferences)
        assertFalse(UiModeUtils.isSettingUserUsingDarkMode(preferences))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
