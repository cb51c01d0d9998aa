package ai.fenribex.grammargpt.core.ui.dialog

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.assertInsideWindow

/** The paraphrase promotion: "check how it works" runs the promoted action and closes the popup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParaphrasePromotionDialogTest {

    /** At phone size the close and the action button lie inside the window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun checkItWorkRunsTheActionAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var opened = false
        val dialog = ParaphrasePromotionDialog().apply { setActionListener { opened = true } }
        dialog.show(activity.supportFragmentManager, "promotion")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        // The popup can't be dismissed by back or outside taps.
        assertFalse(dialog.isCancelable)

        assertInsideWindow(dialog.viewbinding!!.icClose, dialog.viewbinding!!.viewCheckItWork)
        dialog.viewbinding!!.viewCheckItWork.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(opened)
        assertFalse(dialog.isAdded)
    }
}
