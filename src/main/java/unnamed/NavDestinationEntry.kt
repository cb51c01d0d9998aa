package unnamed

import android.os.Bundle
import androidx.navigation.NavDestination

/**
 * Pairs a [NavDestination] with the details it was matched with and orders entries by them.
 */
class NavDestinationEntry(
  @JvmField val destination: NavDestination,
  @JvmField val arguments: Bundle?,
  @JvmField val isRoot: Boolean,
  @JvmField val depth: Int,
  @JvmField val isDefault: Boolean,
  @JvmField val index: Int,
) : Comparable<NavDestinationEntry> {
  /**
   * Compare two entries.
   *
   * The criteria are checked in this order, and the first one that differs decides:
   * - [isRoot] (true is more).
   * - [depth] (larger is more).
   * - presence of [arguments] (present is more), then their size (larger is more).
   * - [isDefault] (true is more).
   *
   * @param other the other entry.
   *
   * @return 1 or -1 from the first differing criterion, otherwise `index - other.index`.
   */
  fun compareWith(other: NavDestinationEntry): Int {
    // Root ranks above non-root before any other criterion is checked.
    if (isRoot && !other.isRoot) return 1 else if (!isRoot && other.isRoot) return -1
    if (depth - other.depth > 0) return 1 else if (depth - other.depth < 0) return -1
    if (arguments != null && other.arguments == null) return 1 else if (arguments == null && other.arguments != null) return -1
    // Reached only when both have arguments or both have none; with none, this step is skipped.
    arguments?.size()?.minus(other.arguments!!.size())?.let { if (it > 0) return 1 else if (it < 0) return -1 }
    if (isDefault && !other.isDefault) return 1 else if (!isDefault && other.isDefault) return -1
    // Ties fall to index, so the result is not only ±1; e.g. index 3 vs 5 gives -2.
    return index - other.index
  }

  /**
   * Delegating keeps sorting and compareWith in the same order.
   */
  override operator fun compareTo(other: NavDestinationEntry): Int {
    return compareWith(other)
  }
}
