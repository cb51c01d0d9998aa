/*
 * Taps the action text of the onboarding 9 activity through its five pages, checking the title on
 * the first two. It expects the activity to finish with RESULT_OK after the last page.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding9

import ai.fenribex.grammargpt.R
import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Onboarding9ActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun continueWalksTheFivePagesAndFinishesOk() {
        val activity = Robolectric.buildActivity(Onboarding9Activity::class.java).setup().get()
        idle()
        val binding = activity.binding
        assertEquals(activity.getString(R.string.say_goodbye_to_grammatical_errors_boring_paraphrasing), binding.tvOnboardingTitle.text.toString())

        binding.tvAction.performClick()
        idle()
        assertEquals(1, binding.vpOnboarding9.currentItem)
        assertEquals(activity.getString(R.string.grammar_correction_explanation_in_one_tap), binding.tvOnboardingTitle.text.toString())

        // Of these four taps, three move from page 1 to page 4, the last of five, and the fourth
        // finishes.
        repeat(4) {
            binding.tvAction.performClick()
            idle()
        }
        // The looper is polled every 20 ms for at most five seconds until finishing is seen.
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
