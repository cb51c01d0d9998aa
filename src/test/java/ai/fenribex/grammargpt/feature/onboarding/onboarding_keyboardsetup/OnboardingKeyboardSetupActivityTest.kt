/*
 * Walks the keyboard setup activity through its four pages by setting up, between taps, the system
 * state the activity checks. That state is the settings screen it opens for result, the input
 * method manager's enabled list and the secure default input method. The activity is paused,
 * stopped and restarted through its controller so that it reads the new state on return. Each tap
 * first advances the looper clock and resets the shared click throttle. Koin is stopped after the
 * test because the application starts it.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.waitFor
import unnamed.ClickThrottle

/** The onboarding's keyboard setup: turn the keyboard on in the settings, pick it, and go on home. */
@RunWith(RobolectricTestRunner::class)
class OnboardingKeyboardSetupActivityTest {
    /**
     * The keyboard service's class name, used both for the enabled input method entry and for the
     * component written as the default input method.
     */
    private val ime = "ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME"

    @After
    fun tearDown() = stopKoin()

    @Test
    fun newUserSetsUpTheKeyboardAndFinishes() {
        // The cast fails the test early unless the application built by Robolectric is
        // MainApplication.
        RuntimeEnvironment.getApplication() as MainApplication
        val controller = Robolectric.buildActivity(OnboardingKeyboardSetupActivity::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val title = activity.findViewById<TextView>(R.id.tvTitle)
        val action = activity.findViewById<View>(R.id.viewAction)
        // tap advances the main looper by 500 ms before clicking, so delayed handlers posted
        // earlier have run.
        fun tap() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The click throttle is shared by the whole JVM: an earlier test's click may lie ahead of this clock.
            ClickThrottle.instance.updateLastClickTime(0)
            action.performClick()
        }
        waitFor { title.text == activity.getString(R.string.keyboard_setup_intro_title) }

        tap()
        waitFor { pager.currentItem == 1 && title.text == activity.getString(R.string.turn_on_grammar_keyboard) }
        tap()
        // The second tap starts the input method settings for result, and the intent must name
        // this package.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.action)
        assertEquals(activity.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // In the settings the user turns the keyboard on and comes back.
        controller.pause().stop()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is turned on by listing this package's input method as enabled while the
        // activity is stopped.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(activity.packageName, ime, "Grammar keyboard", null)))
        // After the restart and resume, the activity is expected on page 2 with the switch title.
        controller.restart().start().resume()
        waitFor { pager.currentItem == 2 && title.text == activity.getString(R.string.switch_to_grammar_keyboard) }

        // The picker: the keyboard is picked, and the window gets its focus back.
        tap()
        // The keyboard is picked by writing its flattened component as the default input method
        // before the pause and resume.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ComponentName(activity.packageName, ime).flattenToString())
        controller.pause().resume()
        waitFor { pager.currentItem == 3 && title.text == activity.getString(R.string.grammar_keyboard_is_active) }

        tap()
        // The fourth tap, on the active page, finishes the activity with RESULT_OK.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
