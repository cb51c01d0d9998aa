/*
 * Drawer listener that moves the main content with the sidebar, fades a scrim over it, and runs
 * sidebar setup once the drawer is fully open. Slide offsets from 0 to 1 scale the content
 * translation, the shared contentOffsetRef value (up to maxOffset) and the scrim alpha together,
 * so all three track the drawer's position.
 */
package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.databinding.ActivityMainBinding

import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

class SidebarDrawerListener(
    private val binding: ActivityMainBinding,
    private val contentOffsetRef: Ref.FloatRef,
    private val maxOffset: Float,
    private val activity: MainActivity
) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerOpened(drawerView: View) {
        activity.lifecycleScope.launch {
            setupSidebarOnDrawerOpened(activity = activity)
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

        // --- Slide main content to the right ---
        binding.mainContent.apply {
            // For example, with a 300 px drawer at slideOffset 0.5, the content moves 150 px,
            // which keeps its left edge against the drawer's right edge.
            translationX = drawerView.width * slideOffset

            // Shared offset, updated before the outline is refreshed
            contentOffsetRef.element = maxOffset * slideOffset

            invalidateOutline()
        }

        // --- Fade in a dim background (scrim) ---
        binding.sidebarScrim.apply {
            // Alpha rises linearly to 0.6 at full open. At offset 0 the scrim is GONE, so it
            // neither draws nor takes touches.
            alpha = 0.6f * slideOffset
            visibility = if (slideOffset > 0) View.VISIBLE else View.GONE
        }
    }
}
