/*
 * Sets the tool selector as a plain activity's content and checks which row is highlighted before
 * and after a tap. The highlight is read from text color: white for the selected row and
 * color_daynight_black80 for the others. The selector's first child is taken to be its
 * RecyclerView, and row scrolls to a position and idles so that row is bound before its view is
 * read.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tool selector: grammar starts selected; tapping another tool moves the highlight to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureHorizontalOptionSelectViewTest {
    @Test
    fun tappingAToolSelectsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val selector = FeatureHorizontalOptionSelectView(activity, null)
        activity.setContentView(selector)
        shadowOf(Looper.getMainLooper()).idle()
        // Throws ClassCastException if the first child is not the list.
        val list = selector.getChildAt(0) as RecyclerView
        fun row(position: Int): TextView {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
            // scroll and idle above are needed for the !! to hold.
            return list.findViewHolderForAdapterPosition(position)!!.itemView as TextView
        }
        val white = ContextCompat.getColor(activity, R.color.white)
        val plain = ContextCompat.getColor(activity, R.color.color_daynight_black80)

        assertEquals(activity.getString(R.string.grammar), row(0).text.toString())
        assertEquals(white, row(0).currentTextColor)

        row(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.paraphrase), row(1).text.toString())
        assertEquals(white, row(1).currentTextColor)
        // Row 0 is read again after the tap, so the old highlight must be cleared and not just the
        // new one added.
        assertEquals(plain, row(0).currentTextColor)
    }
}
