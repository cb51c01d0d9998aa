/*
 * Launches this onboarding variant, checks the titles of its first two pages against fixed string
 * resources, and taps the action text until the activity finishes with RESULT_OK.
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
class Onboarding5ActivityTest {

    @Test
    fun continueWalksTheFourPack5PagesAndTheLastFinishesOk() {
        val activity = Robolectric.buildActivity(Onboarding5Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertEquals(activity.getString(R.string.grammar_correction_explanation), binding.title.text.toString())

        binding.tvAction.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        assertEquals(activity.getString(R.string.use_in_all_app_with_keyboard), binding.title.text.toString())

        // 3 more taps after the first make 4 in all: three walk to the last of the four pages and
        // the fourth finishes.
        repeat(3) {
            binding.tvAction.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
