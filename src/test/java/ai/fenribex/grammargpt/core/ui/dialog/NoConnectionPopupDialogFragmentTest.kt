package ai.fenribex.grammargpt.core.ui.dialog

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ai.fenribex.grammargpt.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoConnectionPopupDialogFragmentTest {

    @Test
    fun theNoConnectionPopupShowsItsLayoutAndContinueClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_App)
        val popup = NoConnectionPopupDialogFragment()

        popup.show(activity.supportFragmentManager, "no_connection")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(popup.isShowing)
        assertTrue(popup.dialog!!.isShowing)
        // The binding the base inflated is the dialog's content.
        val binding = assertNotNullAndGet(popup.viewbinding)
        assertNotNull(binding.root.findViewById(R.id.tvNotice))
        assertFalse(popup.isCancelable)

        binding.viewContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(popup.isAdded)
    }

    private fun <T> assertNotNullAndGet(value: T?): T {
        assertNotNull(value)
        return value!!
    }
}
