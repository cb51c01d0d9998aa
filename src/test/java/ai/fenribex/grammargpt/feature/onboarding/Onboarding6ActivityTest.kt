/*
 * Launches this onboarding variant, checks the titles of its first two pages against fixed string
 * resources, and taps the action view until the activity finishes with RESULT_OK.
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

@RunWith(RobolectricTestRunner::class)
class Onboarding6ActivityTest {

    @Test
    fun continueWalksTheThreePack6PagesAndTheLastFinishesOk() {
        val activity = Robolectric.buildActivity(Onboarding6Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertEquals(activity.getString(R.string.make_your_world_better_in_one), binding.title.text.toString())

        binding.actionView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        assertEquals(activity.getString(R.string.use_in_all_app_with_keyboard), binding.title.text.toString())

        // 2 more taps after the first make 3 in all: two reach the last of the three pages and the
        // third finishes.
        repeat(2) {
            binding.actionView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
