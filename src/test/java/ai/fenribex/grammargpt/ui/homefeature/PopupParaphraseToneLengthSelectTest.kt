/*
 * Opens the tone/length popup over a bare anchor view and lays out its list by hand. It clicks the
 * second row, then checks the value passed to the callback and that the popup closed through its
 * onDismiss hook.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.R
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older home's tone/length drop-down: it lists the options, reports the picked one and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupParaphraseToneLengthSelectTest {
    @Test
    fun pickingAnOptionReportsItAndClosesThePopup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // The anchor is the activity's content, so it belongs to a window the popup can attach to.
        val anchor = View(activity).also { activity.setContentView(it) }
        val picked = mutableListOf<String>()
        var dismissed = false
        val popup = PopupParaphraseToneLengthSelect(activity, listOf("Formal", "Casual")) { picked += it }
        popup.onDismiss = { dismissed = true }

        // showAtAnchor returns the shown window or null, and the !! makes a null fail here.
        val window = popup.showAtAnchor(anchor, 0)!!
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popup.isPopupShowing())
        val list = window.contentView.findViewById<RecyclerView>(R.id.rcvToneLength)
        // The list is measured and laid out at a fixed 600 by 800 so its rows exist as children;
        // without this, getChildAt(1) would find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 800)
        // Child 1 is the second option, "Casual", which is the value the callback should receive.
        list.getChildAt(1).performClick()

        assertEquals(listOf("Casual"), picked)
        assertFalse(popup.isPopupShowing())
        // The pick itself closes the popup, and the onDismiss hook fires along with it.
        assertTrue(dismissed)
    }
}
