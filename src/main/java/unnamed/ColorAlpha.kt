package unnamed

import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

object ColorAlpha {
    /** [color] with its alpha set to [fraction] of opaque. */
    fun withAlpha(fraction: Float, color: Int): Int = ColorUtils.setAlphaComponent(color, (fraction * 255).roundToInt())
}
