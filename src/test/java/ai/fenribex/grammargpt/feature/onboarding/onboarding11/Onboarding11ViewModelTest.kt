/*
 * Drives the onboarding 11 view model directly under Robolectric, with no activity. Each call is
 * followed by idling the main looper, so the state and events it posts have landed before the test
 * reads uiState and the collected event list. Events are gathered by a collector launched on the
 * main dispatcher before any step is taken. The view model's tourJob and the collecting scope are
 * cancelled at the end.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.TransformState
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The onboarding 11 flow walked through its view model: steps, survey, transform demo, end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Onboarding11ViewModelTest {

    @Test
    fun theFlowWalksItsStepsAndEndsWithCompleteOnboarding() {
        val viewModel = Onboarding11ViewModel(BaseSharePreference(ApplicationProvider.getApplicationContext<android.app.Application>()))
        val events = mutableListOf<Onboarding11Event>()
        val scope = CoroutineScope(Dispatchers.Main)
        // The collector is launched before the first idle, so it is already running when the steps
        // start. events is appended in arrival order, and the later first() and last() checks rely
        // on that order.
        scope.launch { viewModel.events.collect { events.add(it) } }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()

        assertEquals(Onboarding11Step.INTRO_1, viewModel.uiState.value.step)
        // goNext moves INTRO_1 to INTRO_2. The get-started click and one more goNext then bring
        // the flow to SURVEY, as the next assertion checks.
        viewModel.goNext(); idle()
        viewModel.onGetStartedClick(); idle()
        viewModel.goNext(); idle()
        assertEquals(Onboarding11Step.SURVEY, viewModel.uiState.value.step)

        // A student gets the academic cards.
        viewModel.onPersonaSelected(OnboardingRole.STUDENT); idle()
        assertEquals(R.string.paraphrase, viewModel.uiState.value.tour.features.first().titleRes)

        viewModel.goNext(); idle()
        assertEquals(Onboarding11Step.TRANSFORM, viewModel.uiState.value.step)
        // Entering TRANSFORM emits a typing animation for the GRAMMAR state as the first event of
        // the whole run.
        assertEquals(Onboarding11Event.PlayTypingAnimation(TransformState.GRAMMAR), events.first())
        // The call-to-action moves the demo's state from GRAMMAR to PARAPHRASE.
        viewModel.onTransformCtaClick(); idle()
        assertEquals(TransformState.PARAPHRASE, viewModel.uiState.value.transform.state)

        // Back from the transform demo goes to the survey, not to the "other" input.
        viewModel.onNavigateBack(); idle()
        assertEquals(Onboarding11Step.SURVEY, viewModel.uiState.value.step)
        viewModel.goNext(); idle()
        // From the transform demo, goNext followed by nextStep reaches FUNCTION_TOUR.
        viewModel.nextStep(); idle()
        assertEquals(Onboarding11Step.FUNCTION_TOUR, viewModel.uiState.value.step)
        viewModel.goNext(); idle()
        // goNext on FUNCTION_TOUR ends the flow: the newest collected event is CompleteOnboarding.
        assertEquals(Onboarding11Event.CompleteOnboarding, events.last())
        // Neither tourJob nor the collecting scope is tied to a lifecycle that the test ends, so
        // both are cancelled by hand.
        viewModel.tourJob?.cancel()
        scope.cancel()
    }
}
