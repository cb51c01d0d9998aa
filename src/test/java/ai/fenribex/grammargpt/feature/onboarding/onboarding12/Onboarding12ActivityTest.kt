/*
 * Starts the onboarding 12 activity, picks the work role through its view model and steps past the
 * role's three pages until the activity finishes.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding12

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Onboarding12ActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theWorkRoleWalksItsThreePagesAndTheLastFinishes() {
        val activity = Robolectric.buildActivity(Onboarding12Activity::class.java).setup().get()
        idle()
        val viewModel = activity.viewModel
        assertEquals(Onboarding12Step.ROLE_SELECTION, viewModel.stateHolder.value.currentStep)

        viewModel.onRoleSelected(OnboardingRole.WORK)
        idle()
        assertEquals(Onboarding12Step.WORK_PAGE_1, viewModel.stateHolder.value.currentStep)

        // Three next steps lead out of WORK_PAGE_1: two reach WORK_PAGE_3, and the third ends the
        // flow.
        repeat(3) {
            viewModel.onNavigateNext()
            idle()
        }
        // Finishing is not seen at once, so the looper is idled every 20 ms for up to five
        // seconds. The assertion after the loop fails if the activity has not started finishing by
        // then.
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(activity.isFinishing)
    }
}
