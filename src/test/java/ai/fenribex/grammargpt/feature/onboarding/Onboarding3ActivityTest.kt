/*
 * Launches this onboarding variant and walks OnboardingPages.PAGES with the action button, idling
 * the main looper after each tap. It checks the first title and the second page's description,
 * then expects the activity to finish with RESULT_OK after the last page.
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
import unnamed.OnboardingPages

@RunWith(RobolectricTestRunner::class)
class Onboarding3ActivityTest {

    @Test
    fun continueWalksThePack4PagesAndTheLastFinishesOk() {
        val activity = Robolectric.buildActivity(Onboarding3Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // This reads OnboardingPages.PAGES, not the pages list the default onboarding test uses.
        val pages = OnboardingPages.PAGES
        assertEquals(activity.getString(pages[0].title), binding.title.text.toString())

        binding.viewAction.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        // On the second page, the description is compared instead of the title.
        assertEquals(activity.getString(pages[1].content), binding.description.text.toString())

        repeat(pages.size - 1) {
            binding.viewAction.root.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Finishing is checked straight after the last idle, with no polling loop.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
