/*
 * Launches the default onboarding and checks the titles of the first two pages against
 * OnboardingPages.pages. It then taps the action button past the last page, idling the main looper
 * after each tap so the pager and title update. The finish is polled for rather than expected at
 * once, and must leave RESULT_OK.
 */
package ai.fenribex.grammargpt.feature.onboarding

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
import unnamed.OnboardingPages

@RunWith(RobolectricTestRunner::class)
class Onboarding2ActivityTest {

    @Test
    fun theDefaultOnboardingShowsItsPagesAndFinishesOkAfterTheLast() {
        val activity = Robolectric.buildActivity(Onboarding2Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertEquals(0, binding.pager.currentItem)
        assertEquals(activity.getString(OnboardingPages.pages[0].title), binding.title.text.toString())

        binding.viewAction.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        assertEquals(activity.getString(OnboardingPages.pages[1].title), binding.title.text.toString())

        // With n pages, the first tap plus these n - 1 make n taps: n - 1 reach the last page and
        // the nth finishes. For example, 4 pages means 1 + 3 taps.
        repeat(OnboardingPages.pages.size - 1) {
            binding.viewAction.root.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The last page's button tracks on a background thread, then finishes on the main one.
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, sleeping 20 ms and idling the looper each turn so the finish posted
        // from the background thread can run.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
