/*
 * Places one Placeable at the origin of a placement scope, choosing the call by the integer type.
 * Most types use place or placeRelative at (0, 0). Type 6 computes its own mirrored offset for
 * right-to-left layouts with a nonzero width.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class PlacementBlock(
    @JvmField val placeable: Placeable,
    @JvmField val type: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            when (type) {
                1 -> placeable.place(0, 0)
                2 -> placeable.place(0, 0)
                3 -> placeable.placeRelative(0, 0)
                4 -> placeable.place(0, 0)
                5 -> placeable.place(0, 0)
                6 -> {
                    // Example: a scope width of 100 and a placeable width of 30 in a right-to-left
                    // layout give x = 70, so the placeable's right edge meets the scope's right
                    // edge. A zero width or a left-to-right layout uses x = 0.
                    if (scope.layoutDirection != LayoutDirection.Ltr && scope.width != 0) {
                        // Mirror the x position for right-to-left layouts
                        val x = scope.width - placeable.width
                        val y = 0
                        // x goes into the high 32 bits, y into the low 32 bits
                        val position = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
                        scope.prepareForPlacement(placeable)
                        placeable.placeAt(
                            IntOffsetMath.plus(position, placeable.placementOffset),
                            0f,
                            null
                        )
                    } else {
                        scope.prepareForPlacement(placeable)
                        placeable.placeAt(
                            IntOffsetMath.plus(0L, placeable.placementOffset),
                            0f,
                            null
                        )
                    }
                }

                7 -> placeable.placeRelative(0, 0)
                8 -> placeable.place(0, 0)
                9 -> placeable.placeRelative(0, 0)
                10 -> placeable.place(0, 0)
                11 -> placeable.placeRelative(0, 0)
                12 -> placeable.placeRelative(0, 0)
                else -> placeable.place(0, 0)
            }
        }
    }
}
