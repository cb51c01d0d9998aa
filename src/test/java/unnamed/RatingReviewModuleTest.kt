/*
 * Sets the remote rating config to show the sheet after three successful requests, then drives
 * RatingReviewModule by hand. Two recorded successes and a showIfNeeded call open nothing. A third
 * success opens the sheet under the tag "ratting_bottom_sheet". The main looper is idled after
 * each showIfNeeded so any fragment transaction has run before the fragment manager is searched.
 * The config is cleared after each test so it cannot reach other tests.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.dialog.RatingBottomSheet
import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import co.solvaza.library.managers.BaseSharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.assertInsideWindow

/** The rating sheet opens once the configured count of successful results is reached, not before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingReviewModuleTest {

    @After
    fun resetConfig() {
        RemoteConfigs.ratingReviewConfig.second = ""
    }

    /** At phone size the sheet opens whole: close, the choices and Send inside the window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun ratingSheetAfterTheConfiguredCount() {
        RemoteConfigs.ratingReviewConfig.second = """{"isDisplayRatingReview":true,"displayAfterAPISuccessful":3}"""
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val preference = BaseSharePreference(activity)
        val module = RatingReviewModule()

        repeat(2) { module.recordRequestSuccess(preference) }
        module.showIfNeeded(activity, preference)
        shadowOf(Looper.getMainLooper()).idle()
        // Two successes are still below the configured three.
        assertNull(activity.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet"))

        module.recordRequestSuccess(preference)
        module.showIfNeeded(activity, preference)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet") as RatingBottomSheet
        val binding = sheet.binding!!
        assertInsideWindow(binding.ivClose, binding.starRatingView, binding.ratingChoice4, binding.tvSendFeedback)
        // Send starts at half alpha while no reason is picked, and becomes fully opaque once one
        // is.
        assertEquals(0.5f, binding.tvSendFeedback.alpha)
        // Picking a reason enables sending.
        binding.ratingChoice2.performClick()
        assertTrue(binding.ratingChoice2.isSelectedOption())
        assertEquals(1f, binding.tvSendFeedback.alpha)
    }
}
