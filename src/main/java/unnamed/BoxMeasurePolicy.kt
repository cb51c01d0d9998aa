/*
 * Measures and places a box's children. Each child is measured, and the box takes the larger of
 * its minimum constraints and its largest child. Every child is then placed through placeInBox
 * with the box size and alignment. Children whose parent data is a jt with b set are measured
 * after the others, at exactly the size found for the box, so they never make it grow. A single
 * child takes a shorter path that skips the placeable array.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.max

data class BoxMeasurePolicy(
    val alignment: Alignment,
    val propagateMinConstraints: Boolean
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // With no children the box reports its minimum size and places nothing.
        if (measurables.isEmpty()) {
            return layout(
                constraints.minWidth,
                constraints.minHeight
            ) {}
        }

        // Unless minimum constraints are propagated, children may be smaller than the box: a 60px
        // child in a box with minWidth 100 measures at 60, and the box stays 100 wide.
        val contentConstraints = if (propagateMinConstraints) {
            constraints
        } else {
            constraints.copy(minWidth = 0, minHeight = 0)
        }

        if (measurables.size == 1) {
            val measurable = measurables[0]
            // The as? cast yields null for any other parent data, and null counts as b being
            // false.
            val boxChildData = measurable.parentData as? jt
            val (placeable, boxWidth, boxHeight) =

                if ((boxChildData?.b) ?: false) {
                    // A matchParentSize child is measured at exactly the box's minimum size.
                    val width = constraints.minWidth
                    val height = constraints.minHeight
                    val placeable = measurable.measure(
                        Constraints.fixed(
                            width, height
                        )
                    )
                    Triple(placeable, width, height)
                } else {
                    val placeable = measurable.measure(contentConstraints)
                    // The box grows to fit the child but never shrinks below its minimum size.
                    Triple(
                        placeable,
                        max(constraints.minWidth, placeable.width),
                        max(constraints.minHeight, placeable.height)
                    )
                }
            return layout(boxWidth, boxHeight) {
                placeInBox(placeable, measurable, this@measure.layoutDirection, boxWidth, boxHeight, alignment)
            }
        }
        // If children use matchParentSize, we'll need to
        // measure them independently with the correct layout constraints.
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        var hasMatchParentSizeChildren = false
        // Starting at the minimum sizes keeps the box at least that large even when every child is
        // smaller.
        var boxWidth = constraints.minWidth
        var boxHeight = constraints.minHeight

        // First measure the other children with the content constraints to find the max child size.
        measurables.forEachIndexed { index, measurable ->
            val childData = measurable.parentData as? jt
            val isMatchParentSize = childData?.b ?: false

            if (isMatchParentSize) {
                hasMatchParentSizeChildren = true
            } else {
                val placeable = measurable.measure(contentConstraints)
                placeables[index] = placeable
                boxWidth = max(boxWidth, placeable.width)
                boxHeight = max(boxHeight, placeable.height)
            }
        }
        // Now measure matchParentSize children, if any, using the size of the largest child.
        if (hasMatchParentSizeChildren) {
            // A box size of Int.MAX_VALUE gets a minimum of 0, so the child is not required to be
            // infinite. Otherwise min and max are equal, which fixes the child at the box size.
            val matchParentSizeConstraints = Constraints(
                minWidth = if (boxWidth == Int.MAX_VALUE) 0 else boxWidth,
                maxWidth = boxWidth,
                minHeight = if (boxHeight == Int.MAX_VALUE) 0 else boxHeight,
                maxHeight = boxHeight
            )
            measurables.forEachIndexed { index, measurable ->
                val childData = measurable.parentData as? jt
                val isMatchParentSize = childData?.b ?: false
                if (isMatchParentSize) {
                    // Now measure matchParentSize children with the constraints matching the box size.
                    placeables[index] = measurable.measure(matchParentSizeConstraints)
                }
            }
        }
        return layout(
            boxWidth, boxHeight
        ) {
            placeables.forEachIndexed { index, placeable ->
                placeable as Placeable
                placeInBox(
                    placeable,
                    measurables[index],
                    this@measure.layoutDirection,
                    boxWidth,
                    boxHeight,
                    alignment
                )
            }
        }
    }
}
