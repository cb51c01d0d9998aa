/*
 * Tests the keyboard setup screen that MainActivity shows for the sidebar's AI keyboard item. The
 * first test walks the guide's steps in order: intro, turn on, then switch to the keyboard.
 * Robolectric shadows stand in for each system screen, giving the enabled list, a settings result,
 * the default input method and a window focus change. The other tests check that the auto-correct
 * switch is saved, and that the steps, chips and switches are visible, do not overlap and draw
 * something. The idle() helper runs between taps so that posted work finishes and the shared click
 * throttle lets the next tap through.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardSetupGuideFragment
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.waitFor
import unnamed.ClickThrottle
import unnamed.ConfirmClickListener

/** The keyboard setup screen as the sidebar opens it: the guide's steps, and an option switch. */
@RunWith(RobolectricTestRunner::class)
class KeyboardSetupFragmentTest {
    /**
     * The keyboard service's class name, used to build both the enabled InputMethodInfo and the
     * default input method's ComponentName.
     */
    private val ime = "ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME"

    @After
    fun tearDown() = stopKoin()

    private fun idle() {
        // Half a second of the looper's clock lets posted navigation and animations finish before
        // the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The click throttle is shared by the whole JVM: an earlier test's click may lie ahead of this clock.
        ClickThrottle.instance.updateLastClickTime(0)
    }

    /**
     * Reads the guide's current title, which the tests use to tell which step is showing.
     */
    private fun KeyboardSetupGuideFragment.title() = requireView().findViewById<TextView>(R.id.tvTitle).text.toString()

    /** The step item shows its step label only while it is the current step. */
    private fun KeyboardSetupFragment.isCurrent(item: Int) =
        requireView().findViewById<View>(item).findViewById<View>(R.id.tvStepSetupKeyboard).visibility == View.VISIBLE

    @Test
    fun newUserTurnsOnAndPicksTheKeyboardThroughTheGuide() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val main = controller.setup().get()
        // Opens the keyboard screen the way a sidebar click does, which navigates the main
        // container to it.
        ConfirmClickListener(20, main, SidebarItem.AI_KEYBOARD).run()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        assertEquals(R.id.keyboardFragment, host.navController.currentDestination?.id)
        val screen = host.childFragmentManager.primaryNavigationFragment as KeyboardSetupFragment
        // The guide is a child fragment of the setup screen, found by its TAG.
        val guide = screen.childFragmentManager.findFragmentByTag(KeyboardSetupGuideFragment.TAG) as KeyboardSetupGuideFragment
        val action = guide.requireView().findViewById<View>(R.id.viewAction)
        assertEquals(screen.getString(R.string.keyboard_setup_intro_title), guide.title())

        // The first tap leaves the intro for the turn-on step.
        action.performClick()
        waitFor { guide.title() == screen.getString(R.string.turn_on_grammar_keyboard) }
        idle()
        action.performClick()
        idle()
        // The second tap starts the system's input method settings for a result, which Robolectric
        // records instead of opening.
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.action)

        // In the system settings the user turns the keyboard on, then comes back.
        controller.pause().stop()
        val imm = main.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This package's keyboard is now listed as enabled, as if the user had turned it on in
        // settings.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(main.packageName, ime, "Grammar keyboard", null)))
        // Bringing the activity back to resumed lets the screen re-check the keyboard's state on
        // return.
        controller.restart().start().resume()
        // Delivers the settings result with code 0 and no data for the intent that was started.
        shadowOf(main).receiveResult(settings.intent, 0, null)
        waitFor { guide.title() == screen.getString(R.string.switch_to_grammar_keyboard) }
        waitFor { screen.isCurrent(R.id.kbSwitchToGrammar) }

        // The picker: the user picks this keyboard, and the window gets its focus back.
        idle()
        action.performClick()
        idle()
        // Writing this component as DEFAULT_INPUT_METHOD makes the keyboard the selected one, as
        // if picked in the system picker.
        Settings.Secure.putString(main.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ComponentName(main.packageName, ime).flattenToString())
        // dispatchOnWindowFocusChange is not public, so reflection is used to call the guide's
        // window-focus listeners with true, which Robolectric does not do when a picker closes.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnWindowFocusChange", Boolean::class.java)
            .apply { isAccessible = true }.invoke(guide.requireView().viewTreeObserver, true)
        waitFor { guide.title() == screen.getString(R.string.grammar_keyboard_is_active) }

        idle()
        action.performClick()
        // The last tap removes the guide, leaving the setup screen with the finish step current.
        waitFor { screen.childFragmentManager.findFragmentByTag(KeyboardSetupGuideFragment.TAG) == null }
        waitFor { screen.isCurrent(R.id.kbFinish) }
    }

    @Test
    fun autoCorrectSwitchIsSaved() {
        // The cast fails straight away if the runner created some other application class.
        RuntimeEnvironment.getApplication() as MainApplication
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = KeyboardSetupFragment()
        // commitNow attaches the fragment and creates its view before the next line looks it up.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val switch = screen.requireView().findViewById<CompoundButton>(R.id.switchAutoCorrect)
        // The switch's listener field is private; reading it by reflection shows when the screen
        // has attached its listener.
        val listener = CompoundButton::class.java.getDeclaredField("mOnCheckedChangeListener").apply { isAccessible = true }
        // The stored value is read first; the listener comes after it.
        waitFor { listener.get(switch) != null }
        // Auto-correct starts off on a fresh install.
        assertEquals(false, switch.isChecked)

        switch.performClick()
        // The saved value is read with a suspend call, polled through runBlocking until it reports
        // on.
        waitFor { runBlocking { KeyboardSettingHelper.isAutoCorrectTurnOn() } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theStepsChipsAndSwitchesEachShowApartInsideTheWindow() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ConfirmClickListener(20, main, SidebarItem.AI_KEYBOARD).run()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as KeyboardSetupFragment
        // The guide's skip closes it over the screen.
        val guide = screen.childFragmentManager.findFragmentByTag(KeyboardSetupGuideFragment.TAG) as KeyboardSetupGuideFragment
        // The guide is skipped so that the screen's own rows lie open to measure and draw.
        guide.requireView().findViewById<View>(R.id.tvSkipIntro).performClick()
        waitFor { screen.childFragmentManager.findFragmentByTag(KeyboardSetupGuideFragment.TAG) == null }
        idle()
        val decor = main.window.decorView
        val window = Rect(0, 0, decor.width, decor.height)
        // Eleven views: the first six are the steps, a text and two rows; the last five are the
        // option switches.
        val views = listOf(R.id.kbTurnOnGrammarKeyboard, R.id.kbSwitchToGrammar, R.id.kbFinish, R.id.tvFeelWorried, R.id.rvDarkMode, R.id.rvKeyboardHeight,
            R.id.switchAutoCorrect, R.id.switchAutoCapitalization, R.id.switchHapticFeedback, R.id.switchSpacePeriod, R.id.switchSuggestEmoji).map { screen.requireView().findViewById<View>(it) }
        // Each bound is the view's rectangle in window coordinates, its top-left corner plus its
        // width and height.
        val bounds = views.map { view -> IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) } }
        // Each view must be shown, have a non-empty size and lie wholly inside the window.
        views.zip(bounds).forEach { (view, at) -> assertTrue("$view at $at", view.isShown && !at.isEmpty && window.contains(at)) }
        // Every pair is checked once: 11 views give 55 pairs, none of which may intersect.
        for (i in bounds.indices) for (j in i + 1 until bounds.size) assertFalse("${views[i]} over ${views[j]}", Rect.intersects(bounds[i], bounds[j]))
        // Each switch, checked or not, draws its thumb and track: not all of its pixels are the screen's background.
        val page = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        // For each switch, pixels along its middle row are compared with the pixel at x = 1 on
        // that row. More than half must differ, e.g. more than 50 for a 100-pixel-wide switch.
        for (track in bounds.drop(6)) assertTrue((track.left until track.right).count { page.getPixel(it, track.centerY()) != page.getPixel(1, track.centerY()) } > track.width() / 2)
        // The drawn screen is saved as a PNG under target/screens for a person to look at.
        File(File("target/screens").apply { mkdirs() }, "keyboard-setup.png").outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
