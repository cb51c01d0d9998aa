/*
 * Configures a window by passing its layout attributes to LayoutParamsCompat.adjust.
 */
package unnamed

import android.view.Window

open class WindowInsetsConfigurator : WindowConfigurator() {
    override fun configureWindow(window: Window) {
        LayoutParamsCompat.adjust(window.attributes)
    }
}
