/*
 * Runs the onboarding 7 activity at a phone-sized configuration and clicks its buttons through the
 * four pages. The first page shows a single Start button, the middle pages show a Skip/Continue
 * pair, and the last page shows the single button again. That last click finishes the activity
 * with RESULT_OK. assertInsideWindow checks that the visible buttons lie inside the window.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.assertInsideWindow

@RunWith(RobolectricTestRunner::class)
class Onboarding7ActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** At phone size the buttons lie inside the window with their words. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun startThenContinueWalksTheFourPagesAndFinishesOk() {
        val activity = Robolectric.buildActivity(Onboarding7Activity::class.java).setup().get()
        idle()
        val binding = activity.binding
        assertEquals(activity.getString(R.string.start), binding.actionPrimary.text.toString())
        // On the first page the two-button row is hidden, and only the primary button shows.
        assertEquals(View.GONE, binding.llActionTwoButtonContainer.visibility)
        assertInsideWindow(binding.actionPrimary)

        binding.actionPrimary.performClick()
        idle()
        // Start moves the pager from 0 to 1 and swaps in the two-button row.
        assertEquals(1, binding.pager.currentItem)
        assertEquals(View.VISIBLE, binding.llActionTwoButtonContainer.visibility)
        assertInsideWindow(binding.actionSkip, binding.actionContinueRight)
        // The labels are compared as literal English text, so the default-locale strings must read
        // Skip and Continue.
        assertEquals(listOf("Skip", "Continue"), listOf(binding.actionSkip, binding.actionContinueRight).map { it.text.toString() })

        binding.actionContinueRight.performClick()
        idle()
        binding.actionContinueRight.performClick()
        idle()
        // Two Continue clicks move from page 1 to page 3, the last of the four pages.
        assertEquals(3, binding.pager.currentItem)

        // The last page's button (shown when its animation ends) finishes onboarding.
        binding.actionPrimary.performClick()
        // Finishing is awaited by polling: the looper is idled every 20 ms for at most five
        // seconds.
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
