/*
 * Drives the survey onboarding step by step. After each continue, the pager, the view model's
 * current step and the step saved in shared preferences must agree. One test destroys the activity
 * midway; a new one must resume at the saved step, then finish after the first survey option is
 * chosen, leaving 5 stored. The other picks the "other" option, types into its field and taps
 * continue at once, expecting the flow to finish with no error. A shared click guard gates taps,
 * so every tap first advances the looper clock.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.R
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.extension.ExtensionUtils
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.waitFor
import unnamed.ClickGuard

@RunWith(RobolectricTestRunner::class)
class Onboarding10ActivityTest {

    /** The safe-click guard is app-wide and each test's clock starts from zero: cleared before and after. */
    @Before
    @After
    fun resetClickGuard() {
        ClickGuard.lastClickTime = 0L
    }

    /**
     * Returns -1 when no step has been saved.
     */
    private fun storedStep() = ExtensionUtils.sharedPreferences(ApplicationProvider.getApplicationContext())
        .getInt(SharedPreferenceKey.INT_ONBOARDING_CURRENT_STEP.name, -1)

    /** Taps continue once the safe-click pause (400 ms on the clock) has passed. */
    private fun tapContinue(activity: Onboarding10Activity) {
        // idleFor moves the looper clock 500 ms forward, past the pause, running anything due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.binding.viewAction.root.performClick()
    }

    private fun next(activity: Onboarding10Activity, step: Int) {
        tapContinue(activity)
        // Waits for both the pager and the stored step, so neither is behind when the view model's
        // step is checked.
        waitFor { activity.binding.pager.currentItem == step && storedStep() == step }
        assertEquals(step, activity.viewModel.uiState.value.currentStep)
    }

    @Test
    fun continueStoresTheStepARestartResumesThereAndTheLastPageFinishes() {
        val first = Robolectric.buildActivity(Onboarding10Activity::class.java).setup()
        // Taps wait until the view model has finished restoring the saved step.
        waitFor { !first.get().viewModel.restoring }
        next(first.get(), 1)
        next(first.get(), 2)
        // The first activity is destroyed once step 2 is stored; the second launch reads the same
        // preferences and must open on page 2.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(Onboarding10Activity::class.java).setup()
        val activity = second.get()
        waitFor { !activity.viewModel.restoring }
        assertEquals(2, activity.binding.pager.currentItem)
        next(activity, 3)
        next(activity, 4)
        // Before the final continue, the first survey option is selected through the view model,
        // and the test waits until it is marked selected.
        activity.viewModel.onOptionSelected(activity.viewModel.uiState.value.surveyOptions.first())
        waitFor { activity.viewModel.uiState.value.surveyOptions.first().isSelected }
        tapContinue(activity)
        // Finishing stores 5, one past the last pager index 4 reached above.
        waitFor { activity.isFinishing && storedStep() == 5 }
        assertTrue(activity.isFinishing)
        assertEquals(5, storedStep())
        second.pause().stop().destroy()
    }

    @Test
    fun continueRightAfterTypingAnOtherPurposeGoesOn() {
        val controller = Robolectric.buildActivity(Onboarding10Activity::class.java).setup()
        val activity = controller.get()
        waitFor { !activity.viewModel.restoring }
        (1..4).forEach { next(activity, it) }
        activity.viewModel.onOptionSelected(activity.viewModel.uiState.value.surveyOptions.first { it.isOther })
        // Choosing the other option brings in the edtOther field, which is looked up only once it
        // exists.
        waitFor { activity.findViewById<EditText>(R.id.edtOther) != null }
        // The user types the purpose and taps continue at once, before typing has paused for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.findViewById<EditText>(R.id.edtOther).setText("Cover letters")
        activity.binding.viewAction.root.performClick()
        waitFor { activity.isFinishing && storedStep() == 5 }
        // No error resource is set, so the typed text counted even though continue came right
        // after it.
        assertEquals(null, activity.viewModel.uiState.value.otherErrorResId)
        controller.pause().stop().destroy()
    }
}
