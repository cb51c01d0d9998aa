/*
 * Checks two tab bars set as an activity's content. FeatureTabLayoutView passes tapped tabs to
 * TabSelectListener as Endpoint ordinals and recolors the tabs when setSelectedItem is called.
 * Both it and FeatureTabLayoutViewV2 keep recoloring after being detached and attached again. The
 * selected tab is white on the home bar and color_button_green on the V2 bar, and other tabs are
 * color_daynight_black80. The looper is idled after setContentView so that lookups find the tabs.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.app.Application
import android.widget.TextView
import android.app.Activity
import org.robolectric.Robolectric
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import unnamed.TabSelectListener

/** The home tab bar (its tabs are inflated once it is attached): a tapped tab reports its tool's endpoint, and the selected tab is highlighted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureTabLayoutViewTest {
    @Test
    fun tappingTabsReportsEndpointsAndSelectionHighlights() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val tabs = FeatureTabLayoutView(context, null)
        context.setContentView(tabs)
        shadowOf(Looper.getMainLooper()).idle()
        val heard = mutableListOf<Int>()
        // The listener is set after the bar is attached and idled, so taps on the inflated tabs
        // reach it.
        tabs.setTabViewListener(object : TabSelectListener {
            override fun onTabClicked(index: Int) { heard += index }
        })
        tabs.findViewById<TextView>(R.id.tvTabEmail).performClick()
        tabs.findViewById<TextView>(R.id.tvTabWriting).performClick()
        // The order follows the taps: the email tab gives EMAIL, and the writing tab gives
        // GRAMMAR.
        assertEquals(listOf(Endpoint.EMAIL.ordinal, Endpoint.GRAMMAR.ordinal), heard)

        // On this bar index 1 is the email tab, as the white color checked next shows.
        tabs.setSelectedItem(1)
        val white = ContextCompat.getColor(context, R.color.white)
        assertEquals(white, tabs.findViewById<TextView>(R.id.tvTabEmail).currentTextColor)
        assertEquals(ContextCompat.getColor(context, R.color.color_daynight_black80), tabs.findViewById<TextView>(R.id.tvTabWriting).currentTextColor)
    }

    @Test
    fun tabBarsFollowSelectionAfterADetachAndReattach() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val tabs = FeatureTabLayoutViewV2(context, null)
        context.setContentView(tabs)
        shadowOf(Looper.getMainLooper()).idle()
        // Replacing the content detaches the bar, and the next line attaches the same instance
        // again.
        context.setContentView(TextView(context))
        context.setContentView(tabs)
        shadowOf(Looper.getMainLooper()).idle()

        tabs.setSelectedItem(1)
        val green = ContextCompat.getColor(context, R.color.color_button_green)
        // On the V2 bar index 1 is the paraphrase tab.
        assertEquals(green, tabs.findViewById<TextView>(R.id.tvTabParaphrase).currentTextColor)
        assertEquals(ContextCompat.getColor(context, R.color.color_daynight_black80), tabs.findViewById<TextView>(R.id.tvTabGrammar).currentTextColor)

        val homeTabs = FeatureTabLayoutView(context, null)
        context.setContentView(homeTabs)
        shadowOf(Looper.getMainLooper()).idle()
        context.setContentView(TextView(context))
        context.setContentView(homeTabs)
        // The looper is not idled after the second attach, so the email tab must already be there
        // when setSelectedItem runs.
        homeTabs.setSelectedItem(1)
        assertEquals(ContextCompat.getColor(context, R.color.white), homeTabs.findViewById<TextView>(R.id.tvTabEmail).currentTextColor)
    }
}
