/*
 * Changes how a smooth scroll behaves, based on mode. Mode 0 changes only the speed: 100 ms per
 * inch of screen. Mode 1 changes only the snap preference, to -1 on both axes. Other modes use the
 * base behaviour.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.view.View

class SnappingSmoothScroller(context: Context, val mode: Int) :
    androidx.recyclerview.widget.h(context) {
    /**
     * Both branches call super, so the vertical distance is the same in every mode.
     */
    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        return when (mode) {
            1 -> super.calculateDyToMakeVisible(view, snapPreference)
            else -> super.calculateDyToMakeVisible(view, snapPreference)
        }
    }

    /**
     * Both branches call super, so the horizontal distance is the same in every mode.
     */
    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        return when (mode) {
            1 -> super.calculateDxToMakeVisible(view, snapPreference)
            else -> super.calculateDxToMakeVisible(view, snapPreference)
        }
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return when (mode) {
            // Gives milliseconds per pixel; for example, densityDpi 400 gives 0.25 ms per pixel,
            // or 100 ms per inch.
            0 -> 100f / displayMetrics.densityDpi
            else -> super.calculateSpeedPerPixel(displayMetrics)
        }
    }

    override fun getHorizontalSnapPreference(): Int {
        return when (mode) {
            1 -> -1
            else -> super.getHorizontalSnapPreference()
        }
    }

    override fun getVerticalSnapPreference(): Int {
        return when (mode) {
            1 -> -1
            else -> super.getVerticalSnapPreference()
        }
    }
}
