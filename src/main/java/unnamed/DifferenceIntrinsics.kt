/*
 * Combines two intrinsic measurers by subtracting the second's widths from the first's, clamped at
 * zero, for both the plain and the direction-aware queries. Equality and hashing use the ordered
 * pair.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class DifferenceIntrinsics(
  @JvmField val first: IntrinsicSizeMeasurer,
  @JvmField val second: IntrinsicSizeMeasurer
) : IntrinsicSizeMeasurer {
  /**
   * Example: minimum widths of 40 and 15 give 25, while 10 and 15 give 0 rather than a negative
   * width.
   */
  override fun minWidth(density: ScreenDensity): Int = maxOf(first.minWidth(density) - second.minWidth(density), 0)

  override fun minWidthForDirection(density: ScreenDensity, direction: LayoutDirection): Int =
    maxOf(first.minWidthForDirection(density, direction) - second.minWidthForDirection(density, direction), 0)

  override fun maxWidth(density: ScreenDensity): Int = maxOf(first.maxWidth(density) - second.maxWidth(density), 0)

  override fun maxWidthForDirection(density: ScreenDensity, direction: LayoutDirection): Int =
    maxOf(first.maxWidthForDirection(density, direction) - second.maxWidthForDirection(density, direction), 0)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is DifferenceIntrinsics) return false

    return other.first == first && other.second == second
  }

  override fun hashCode(): Int {
    // Swapping first and second changes the hash, which matches equals treating the pair as
    // ordered.
    return first.hashCode() * 31 + second.hashCode()
  }

  override fun toString(): String = "($first - $second)"
}
