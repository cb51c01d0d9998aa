package unnamed

import androidx.core.math.MathUtils

/** Clamping of a value into a range (androidx MathUtils). */
object RangeUtils {
    fun clamp(value: Float, min: Float, max: Float): Float = MathUtils.clamp(value, min, max)

    fun clamp(value: Int, min: Int, max: Int): Int = MathUtils.clamp(value, min, max)
}
