/*
 * Builds a HomeAdapter over two tool tiles inside a RecyclerView on a themed plain activity. It
 * then inserts the discount banner, clicks a tile by adapter position and removes the banner
 * again. The main looper is idled after the banner appears, so the list lays out its rows before a
 * row is looked up and clicked.
 */
package ai.fenribex.grammargpt.ui.home.adapters

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.models.Endpoint
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.GrammarHomeItem
import unnamed.HomeItem

/** The older grid home's list: the discount banner goes first and away again; a tile reports its tool. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeAdapterTest {
    @Test
    fun bannerComesFirstAndTileClickReportsItsTool() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the list is attached, so its rows inflate under an AppCompat
        // theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val grammar = GrammarHomeItem("Grammar check", R.drawable.ic_grammar_check_symbol, Endpoint.GRAMMAR, "Fix errors")
        val dictionary = GrammarHomeItem("Dictionary", R.drawable.ic_dictionary, Endpoint.DICTIONARY, "Look up", isNew = true)
        val adapter = HomeAdapter(mutableListOf<HomeItem>(grammar, dictionary))
        val clicked = mutableListOf<Endpoint>()
        // Records each clicked item's endpoint in click order, so the assertion also catches extra
        // or repeated clicks.
        adapter.onItemClickListener = { clicked += it.endpoint }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // Attaching the list to the activity's window lets it measure, lay out and create view
        // holders.
        activity.setContentView(list)

        adapter.showDiscountBanner(60_000L)
        shadowOf(Looper.getMainLooper()).idle()
        // The banner takes position 0 and shifts the two tiles to positions 1 and 2.
        assertEquals(listOf(HomeAdapter.ITEM_HOME_DISCOUNT_BANNER_TYPE, HomeAdapter.ITEM_HOME_VIEW_TYPE, HomeAdapter.ITEM_HOME_VIEW_TYPE),
            (0 until adapter.itemCount).map(adapter::getItemViewType))
        // Position 2 is the dictionary tile after that shift, and the !! fails the test if the row
        // was not laid out.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        adapter.hideDiscountBanner()
        assertEquals(listOf(Endpoint.DICTIONARY), clicked)
        // With the banner hidden, only the two tiles remain.
        assertEquals(2, adapter.itemCount)
    }
}
