/*
 * Runs a callback once, when the drawer next closes, after removing itself as a listener so that
 * later closes do not run it again.
 */
package unnamed

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerCloseListener(
    val drawerLayout: DrawerLayout,
    val onClosed: () -> Unit
) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerClosed(drawerView: View) {
        drawerLayout.removeDrawerListener(this)
        onClosed()
    }
}
