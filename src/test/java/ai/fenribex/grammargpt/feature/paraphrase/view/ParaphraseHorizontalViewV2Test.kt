/*
 * Exercises ParaphraseHorizontalViewV2 inside a real activity window, giving it one
 * ParaphraseOptions and reading positions back through indexOfTone and getSelectedPosition. Each
 * test builds the row with an AppCompat light theme, attaches it, calls setData and then idles the
 * main looper, so the list's posted layout and adapter work has run before any lookup. The first
 * test records listener callbacks in one list, which checks both the tapped chip and the plus icon
 * in the order they fired. The second test detaches and re-attaches the row before any data
 * arrives.
 */
package ai.fenribex.grammargpt.feature.paraphrase.view

import ai.fenribex.grammargpt.R
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ParaphraseOptions
import unnamed.ParaphraseViewListener

/** The grammar result's paraphrase chip row: remote hint tones first, a tapped chip reported, the selection kept, also after the row is attached again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParaphraseHorizontalViewV2Test {
    @Test
    fun chipsShowHintTonesThenItemsAndReportTheTappedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = ParaphraseHorizontalViewV2(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light))
        activity.setContentView(row)
        // Each callback appends a (tone, position) pair, and the plus icon logs ("more", -1), so a
        // single list keeps both kinds of tap in order.
        val tapped = mutableListOf<Pair<String, Int>>()
        row.setListener(object : ParaphraseViewListener {
            override fun onItemSelected(item: ParaphraseOptions, position: Int) { tapped += item.tone to position }
            override fun onSuggestingMoreClicked() { tapped += "more" to -1 }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = Unit
        })
        val academic = ParaphraseOptions(tone = "Academic", length = "Shorter")
        row.setData(listOf(academic), showParaphraseHints = true)
        // Idling runs the adapter update that setData posted; positions are read only after it.
        shadowOf(Looper.getMainLooper()).idle()

        // The remote default ["Standard","Formal","Humanize"] comes before the caller's item.
        assertEquals(3, row.indexOfTone("academic"))
        // The lowercase "academic" above is expected to match the item's "Academic", so the lookup
        // ignores case; "Formal" sits at 1 as the second hint tone.
        assertEquals(1, row.indexOfTone("Formal"))
        val list = row.findViewById<RecyclerView>(R.id.rvParaphrase)
        // Scrolling and idling make sure position 3 is laid out, because
        // findViewHolderForAdapterPosition returns null for positions that have no view.
        list.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        row.findViewById<View>(R.id.ivPlusIcon).performClick()
        // The tapped chip reports 3, which is its index in the full list with the three hints
        // before it, not its index in the caller's one-item list.
        assertEquals(listOf("Academic" to 3, "more" to -1), tapped)

        row.setSelectedItem(academic)
        assertEquals(3, row.getSelectedPosition())
        row.setSelectable(false)
        // Turning selection off drops the current selection, so the position reads as NO_POSITION
        // even though academic was selected just before.
        assertEquals(RecyclerView.NO_POSITION, row.getSelectedPosition())
    }

    @Test
    fun aRowAttachedAgainStillTakesListsAndSelections() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = ParaphraseHorizontalViewV2(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light))
        activity.setContentView(row)
        // Taken off the window and put back, as a paged or recycled view is.
        activity.setContentView(View(activity))
        activity.setContentView(row)
        val academic = ParaphraseOptions(tone = "Academic", length = "Shorter")
        // With hints off, nothing comes before the caller's item, so it sits at index 0 instead of
        // 3.
        row.setData(listOf(academic), showParaphraseHints = false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, row.indexOfTone("Academic"))
        row.setSelectedItem(academic)
        assertEquals(0, row.getSelectedPosition())
    }
}
