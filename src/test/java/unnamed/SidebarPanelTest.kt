/*
 * Puts SidebarPanel into a ComposeView on a bare ComponentActivity, with Humanizer hidden and a
 * click handler that records each entry it is handed. The test then walks the semantics tree to
 * find rows by their text and fires their click actions directly.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's sidebar: one row per visible entry, a tap hands the entry on. */
@RunWith(RobolectricTestRunner::class)
class SidebarPanelTest {

    /**
     * Pre-order search: returns this node if it both carries the text and has a click action.
     * Otherwise it returns the first match among the children in order, or null when nothing
     * matches, as for the hidden Humanizer row.
     */
    private fun SemanticsNode.find(text: String): SemanticsNode? {
        val texts = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        if (text in texts && config.getOrNull(SemanticsActions.OnClick) != null) return this
        return children.firstNotNullOfOrNull { it.find(text) }
    }

    @Test
    fun tappingAnEntryHandsItOnAndAHiddenEntryHasNoRow() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clicked = mutableListOf<SidebarItem>()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent {
            SidebarPanel(
                selected = SidebarItem.WRITING,
                isPro = false,
                itemsWithDot = emptySet(),
                hiddenItems = setOf(SidebarItem.HUMANIZER),
                premiumConfig = PremiumBannerContent("Try Premium for $0", "Unlock all AI writing features", "Try Free"),
                displayPrice = "$0",
                onItemClick = { clicked += it },
                onUpgradeClick = {},
            )
        }
        // Idling the main looper lets composition and layout run, so the semantics tree exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode

        // History is clicked before Writing, so the recorded list also shows that the clicks are
        // handed on in order.
        root.find("History")!!.config[SemanticsActions.OnClick].action!!.invoke()
        root.find("Writing")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(SidebarItem.HISTORY, SidebarItem.WRITING), clicked)
        assertNull(root.find("Humanizer"))
    }
}
