/*
 * Clicks the single action row of the onboarding 8 activity through its four pages. The label
 * reads Start on page 0 and Continue after it, and the header follows the page. The click on the
 * last page finishes the activity with RESULT_OK.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding8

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
class Onboarding8ActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theActionWalksTheFourPagesAndFinishesOk() {
        val activity = Robolectric.buildActivity(Onboarding8Activity::class.java).setup().get()
        idle()
        val binding = activity.binding
        assertEquals(activity.getString(R.string.start), binding.tvAction.text.toString())

        binding.llAction.performClick()
        idle()
        assertEquals(1, binding.viewPagerOnboarding8.currentItem)
        assertEquals(activity.getString(R.string.correct_grammar_spelling_instantly), binding.tvHeaderTitle.text.toString())
        assertEquals(activity.getString(R.string.continue_str), binding.tvAction.text.toString())

        // Of these three clicks, two move from page 1 to page 3, and the third is the last page's
        // click, which ends the flow.
        repeat(3) {
            binding.llAction.performClick()
            idle()
        }
        // The looper is idled every 20 ms for up to five seconds until the activity is finishing.
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
