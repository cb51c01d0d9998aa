package unnamed

import android.content.Context

/** Paywall rows use smaller text on narrow screens. */
object ScreenSizeHelper {
    /** At most 400 dp wide, e.g. 1080 px at density 3 (360 dp). */
    fun isSmallScreen(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels / metrics.density <= 400f
    }

    /** At least 600 dp wide (a tablet). */
    fun isLargeScreen(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels / metrics.density >= 600f
    }
}
