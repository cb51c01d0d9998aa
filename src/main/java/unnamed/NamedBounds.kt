/*
 * Named, observable set of edge values exposed through IntrinsicSizeMeasurer. Each measurer method
 * returns one edge of bounds and ignores density and layout direction. Because bounds is backed by
 * Compose state, readers in composition or layout are notified when it is replaced.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class NamedBounds(
    bounds: EdgeValues,
    val name: String,
) : IntrinsicSizeMeasurer {
    private val boundsState = mutableStateOf(bounds)

    var bounds: EdgeValues
        get() = boundsState.value
        set(value) {
            boundsState.value = value
        }

    override fun minWidth(density: Density): Int = bounds.top

    override fun minWidthForDirection(
        density: Density,
        layoutDirection: LayoutDirection?,
    ): Int = bounds.left

    override fun maxWidth(density: Density): Int = bounds.bottom

    override fun maxWidthForDirection(
        density: Density,
        layoutDirection: LayoutDirection?,
    ): Int = bounds.right

    /**
     * Equality and hashing use only bounds, so instances with different names but equal bounds are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NamedBounds) return false
        return bounds == other.bounds
    }

    override fun hashCode(): Int = bounds.hashCode()

    override fun toString(): String = "$name(left=${bounds.left}, top=${bounds.top}, right=${bounds.right}, bottom=${bounds.bottom})"
}
