/*
 * Builds the top bar under the app theme and records each listener call as a short tag. It taps
 * setting, back and switch-to-text and checks the order of the calls. It then checks the state
 * those taps left: the pro binder state, with the setting button visible and the input hidden.
 * Finally, toggleState must flip both views.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.KeyboardTopBarProBinder
import unnamed.TopBarListener

/** The keyboard's top bar: its buttons reach the keyboard, and it switches between the input and the menu buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardTopBarViewTest {

    @Test
    fun buttonsReachTheKeyboardAndTheBarTogglesBetweenInputAndMenu() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_App)
        val topBar = KeyboardTopBarView(context, null)
        val calls = mutableListOf<String>()
        // A fixed tag per method lets the call order be compared as one list; search and touch are
        // recorded too, so an unexpected one fails the comparison.
        topBar.setListener(object : TopBarListener {
            override fun switchToTyping() { calls += "typing" }
            override fun switchToHome() { calls += "home" }
            override fun settingClicked() { calls += "setting" }
            override fun freeTrialClicked() { calls += "freeTrial" }
            override fun onSearchKeyboardClicked() { calls += "search" }
            override fun onUserTouch() { calls += "touch" }
        })
        val setting = topBar.findViewById<FrameLayout>(R.id.flSetting)
        val back = topBar.findViewById<FrameLayout>(R.id.flBack)
        val input = topBar.findViewById<KeyboardInputView>(R.id.keyboardInputView)

        setting.performClick()
        back.performClick()
        topBar.findViewById<FrameLayout>(R.id.flSwitchToText).performClick()
        // Exactly three calls, so none of these clicks may also fire a touch or search callback.
        assertEquals(listOf("setting", "home", "typing"), calls)

        // Back left the input for the menu.
        assertTrue(topBar.getKeyboardTopBarState() is KeyboardTopBarProBinder)
        assertEquals(View.VISIBLE, setting.visibility)
        assertEquals(View.GONE, input.visibility)
        // toggleState moves from the menu back to input, swapping which of the two views is shown.
        topBar.toggleState()
        assertEquals(View.GONE, setting.visibility)
        assertEquals(View.VISIBLE, input.visibility)
    }
}
