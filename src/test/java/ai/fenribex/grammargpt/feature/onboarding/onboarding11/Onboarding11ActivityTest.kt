package ai.fenribex.grammargpt.feature.onboarding.onboarding11

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.intro.Onboarding11IntroFragment
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ClickThrottle
import unnamed.FunctionTourFragment

@RunWith(RobolectricTestRunner::class)
class Onboarding11ActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theStepsSwapTheirFragmentsAndTheTourCompletesOk() {
        val activity = Robolectric.buildActivity(Onboarding11Activity::class.java).setup().get()
        idle()
        val current = { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) }
        assertTrue(current() is Onboarding11IntroFragment)

        val viewModel = activity.javaClass.getDeclaredMethod("getViewModel")
            .apply { isAccessible = true }.invoke(activity) as Onboarding11ViewModel
        // INTRO_1 -> INTRO_2 -> PRE_SURVEY -> SURVEY -> TRANSFORM -> FUNCTION_TOUR
        repeat(5) {
            viewModel.goNext()
            idle()
        }
        assertEquals(Onboarding11Step.FUNCTION_TOUR, viewModel.uiState.value.step)
        val tour = current() as FunctionTourFragment
        // The work persona's three cards fill the tour and name its chips.
        assertEquals(3, tour.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.email_rewrite), tour.binding!!.chip2.text.toString())

        // The tour's complete button ends the onboarding.
        // The click throttle is shared by the whole JVM: an earlier test's click may lie ahead of this clock.
        ClickThrottle.instance.updateLastClickTime(0)
        SystemClock.sleep(500)
        tour.binding!!.btnComplete.performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
