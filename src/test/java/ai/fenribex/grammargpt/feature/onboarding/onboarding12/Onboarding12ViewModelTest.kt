/*
 * Checks the onboarding 12 view model's steps and what it writes to the shared preferences.
 * Creating it sets the open-onboarding flag, and each step is saved as its ordinal plus one. The
 * final next clears the flag and sends one completion event. The writes finish on a background
 * dispatcher, so the test reads the preferences directly and polls them with await rather than
 * asserting right after each call.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding12

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Onboarding 12 walked through its view model: a role, its pages, then completion saved and sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Onboarding12ViewModelTest {
    @Test
    fun workRoleRunsItsThreePagesThenCompletes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = Onboarding12ViewModel(BaseSharePreference(app))
        val events = mutableListOf<Onboarding12Event>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.events.collect { events.add(it) } }
        val preferences = ExtensionUtils.getSharedPreferences(app)
        // Each idle runs the main looper 40 times with 5 ms sleeps in between, about 200 ms, which
        // gives background work time to post back.
        val idle = {
            // The preference writes land on a background dispatcher.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        }
        // await polls done() for up to ten seconds, idling between checks. It then asserts done(),
        // so a timeout fails with the condition still false.
        val await = { done: () -> Boolean ->
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) idle()
            assertTrue(done())
        }
        idle()
        // Creating the view model marks onboarding as opened. The test waits for that first write
        // before taking any step.
        await { preferences.getBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false) }

        // Back does nothing on role selection; with no role, next does nothing either.
        viewModel.onNavigateBack(); viewModel.onNavigateNext(); idle()
        assertEquals(Onboarding12Step.ROLE_SELECTION, viewModel.stateHolder.value.currentStep)

        viewModel.onRoleSelected(OnboardingRole.WORK); idle()
        assertEquals(Onboarding12Step.WORK_PAGE_1, viewModel.stateHolder.value.currentStep)
        // Each step is saved by its own background write, so one is let land before the next.
        viewModel.onNavigateNext(); idle()
        // The step is stored as its ordinal plus one, so the read's default of 0 can never match a
        // saved step.
        await { preferences.getInt(SharedPreferenceKey.INT_ONBOARDING_CURRENT_STEP.name, 0) == Onboarding12Step.WORK_PAGE_2.ordinal + 1 }
        viewModel.onNavigateNext(); idle()
        assertEquals(Onboarding12Step.WORK_PAGE_3, viewModel.stateHolder.value.currentStep)
        await { preferences.getInt(SharedPreferenceKey.INT_ONBOARDING_CURRENT_STEP.name, 0) == Onboarding12Step.WORK_PAGE_3.ordinal + 1 }
        // No event is sent while moving between the work pages.
        assertTrue(events.isEmpty())

        viewModel.onNavigateNext(); idle()
        // The next from WORK_PAGE_3 sends exactly one event, OnboardingCompleted.
        assertEquals(listOf<Onboarding12Event>(Onboarding12Event.OnboardingCompleted), events)
        // The read defaults to true, so only a stored false passes: completion has cleared the
        // open-onboarding flag.
        await { !preferences.getBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, true) }
        scope.cancel()
    }
}
