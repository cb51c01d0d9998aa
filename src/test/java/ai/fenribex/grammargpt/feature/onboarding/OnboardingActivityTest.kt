/*
 * Launches the base onboarding with the pages getPagesForPack returns and moves forward one page.
 * It goes back through the activity's back-press action, then taps through every page until the
 * activity finishes with RESULT_OK.
 */
package ai.fenribex.grammargpt.feature.onboarding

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
class OnboardingActivityTest {

    @Test
    fun continueWalksThePackPagesBackReturnsAndTheLastFinishesOk() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        val pages = OnboardingActivity.getPagesForPack()
        assertEquals(activity.getString(pages[0].title), binding.txtTitle.text.toString())

        binding.viewAction.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.viewPager.currentItem)
        assertEquals(activity.getString(pages[1].title), binding.txtTitle.text.toString())

        // The back action is non-null on page 1, and invoking it moves the pager back instead of
        // leaving the activity.
        activity.getBackPressAction()!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, binding.viewPager.currentItem)

        // pages.size taps, because back reset the pager to 0; for example, 4 pages take taps to
        // pages 1, 2 and 3, then one that finishes.
        repeat(pages.size) {
            binding.viewAction.root.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
