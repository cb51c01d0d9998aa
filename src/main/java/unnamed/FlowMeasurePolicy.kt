/*
 * Lays out items in rows that wrap along a horizontal main axis, and computes the cross-axis size
 * of such a wrapped layout without placing anything. Within a row, arrange turns item sizes into
 * start offsets through the horizontal arrangement. placeItems then passes those offsets, the
 * per-line cross offsets and the current line's item range to a FlowPlacement inside
 * MeasureEnvironment.layout. The companion's intrinsicCrossAxisSize walks the children in order,
 * lets FlowLineBuilder decide where lines break and whether the container ends, and sums the line
 * sizes with spacing between them.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class FlowMeasurePolicy(
    val horizontalArrangement: HorizontalArrangement,
    val verticalArrangement: VerticalArrangement,
    val mainAxisSpacing: Float,
    val crossAxisAlignment: CrossAxisAlignment,
    val crossAxisArrangementSpacing: Float,
    val overflow: OverflowConfig,
) : LineMeasurePolicy {

    /**
     * Fills outPositions with a start offset within totalSize for each entry of sizes, using the
     * environment's layout direction. Only horizontalArrangement is used here; verticalArrangement
     * plays no part.
     */
    override fun arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray, density: MeasureEnvironment) {
        val layoutDirection =
            density.layoutDirection
        horizontalArrangement.arrange(
            density,
            totalSize,
            sizes,
            layoutDirection,
            outPositions,
        )
    }

    override fun minIntrinsicWidth(nodeCoordinator: PlacedItem): Int {
        return nodeCoordinator.measuredWidth()
    }

    override fun maxIntrinsicWidth(nodeCoordinator: PlacedItem): Int {
        return nodeCoordinator.measuredHeight()
    }

    /**
     * Every constructor value is compared. The two spacing floats go through DpValue.areEqual
     * instead of plain inequality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlowMeasurePolicy) return false
        if (horizontalArrangement != other.horizontalArrangement) return false
        if (verticalArrangement != other.verticalArrangement) return false
        if (!DpValue.areEqual(mainAxisSpacing, other.mainAxisSpacing)) return false
        if (crossAxisAlignment != other.crossAxisAlignment) return false
        if (!DpValue.areEqual(crossAxisArrangementSpacing, other.crossAxisArrangementSpacing)) return false
        if (overflow != other.overflow) return false
        return true
    }

    /**
     * The main axis spans mainAxisMin to mainAxisMax and the cross axis spans 0 to crossAxisMax.
     * isPrioritizing only chooses which factory packs these values; both get the same arguments.
     */
    override fun buildConstraints(mainAxisMin: Int, mainAxisMax: Int, crossAxisMax: Int, isPrioritizing: Boolean): Long {
        if (!isPrioritizing) {
            return ConstraintsFactory.create(mainAxisMin, mainAxisMax, 0, crossAxisMax)
        }
        return PrioritizedConstraints.create(mainAxisMin, mainAxisMax, 0, crossAxisMax)
    }

    override fun placeItems(
        items: Array<PlacedItem?>,
        scope: MeasureEnvironment,
        mainAxisPositions: IntArray,
        mainAxisLayoutSize: Int,
        crossAxisLayoutSize: Int,
        crossAxisOffsets: IntArray?,
        currentLineIndex: Int,
        startIndex: Int,
        endIndex: Int,
    ): MeasureOutcome {
        val direction = LayoutDirection.Ltr
        // The layout measures mainAxisLayoutSize by crossAxisLayoutSize. The FlowPlacement carries
        // what it needs to position items startIndex to endIndex of line currentLineIndex, and
        // crossAxisOffsets may be null.
        return MeasureEnvironment.layout(
            scope,
            mainAxisLayoutSize,
            crossAxisLayoutSize,
            FlowPlacement(
                crossAxisOffsets,
                currentLineIndex,
                startIndex,
                endIndex,
                items,
                this,
                crossAxisLayoutSize,
                direction,
                mainAxisPositions,
            ),
        )
    }

    /**
     * Each step adds the next term and multiplies by 31, so the order of the terms changes the
     * result. The leading true and the two Int.MAX_VALUE terms line up with the fixed
     * isHorizontal, maxItemsInMainAxis and maxLines values that toString prints.
     */
    override fun hashCode(): Int {
        var result = true.hashCode() * 31
        result = (horizontalArrangement.hashCode() + result) * 31
        result = (verticalArrangement.hashCode() + result) * 31
        result = FloatHashing.mix(-1.0f, FloatHashing.mix(mainAxisSpacing, result, 31), 31)
        result = IntHashing.mix(
            Int.MAX_VALUE,
            IntHashing.mix(Int.MAX_VALUE, FloatHashing.mix(crossAxisArrangementSpacing, result, 31), 31),
            31,
        )
        return overflow.hashCode() + result
    }

    /**
     * Orientation, maxItemsInMainAxis and maxLines are printed as literals because the class holds
     * no fields for them.
     */
    override fun toString(): String {
        return "FlowMeasurePolicy(" +
                "isHorizontal=true, " +
                "horizontalArrangement=$horizontalArrangement, " +
                "verticalArrangement=$verticalArrangement, " +
                "mainAxisSpacing=${DpValue.format(mainAxisSpacing)}, " +
                "crossAxisAlignment=$crossAxisAlignment, " +
                "crossAxisArrangementSpacing=${DpValue.format(crossAxisArrangementSpacing)}, " +
                "maxItemsInMainAxis=2147483647, " +
                "maxLines=2147483647, " +
                "overflow=$overflow)"
    }

    companion object {
        /**
         * Each line contributes its largest cross size plus crossAxisSpacing, and one trailing
         * spacing is removed at the end. Example: take width 60, spacings 5 and 8, item A at 40 by
         * 10 and item B at 30 by 20. If the builder breaks after A, line one gives 10+8=18, line
         * two brings the total to 18+20+8=46, and the result is 46-8=38.
         */
        @JvmStatic
        fun intrinsicCrossAxisSize(
            children: List<MeasurableItem>,
            mainAxisAvailable: Int,
            mainAxisSpacing: Int,
            crossAxisSpacing: Int,
            overflow: OverflowConfig,
        ): Int {
            val packed: Long
            // No children gives a zero pair, so the result is 0.
            if (children.isEmpty()) {
                packed = PackedIntPair.of(0, 0)
            } else {
                val constraints = ConstraintsFactory.create(0, mainAxisAvailable, 0, Int.MAX_VALUE)
                val lineBuilder = FlowLineBuilder(overflow, constraints, mainAxisSpacing, crossAxisSpacing)
                val first = children.getOrNull(0)
                // Sizes are read one item ahead. The cross size is measured against the full
                // available main size, and the main size is derived from that cross size; both are
                // handed to wrapInfo before the item is counted.
                var crossSize = first?.crossSizeFor(mainAxisAvailable) ?: 0
                var mainSize = first?.mainSizeFor(crossSize) ?: 0
                val hasNext = children.size > 1
                val firstAvailable = PackedIntPair.of(mainAxisAvailable, Int.MAX_VALUE)
                val firstSize = if (first == null) null else PackedIntPair(PackedIntPair.of(mainSize, crossSize))
                var crossTotal = 0
                // This first query asks whether even the first item ends the container. If it
                // does, the result is the ellipsis size's lower 32 bits, or 0 when the overflow
                // config supplies none.
                if (!lineBuilder.wrapInfo(hasNext, 0, firstAvailable, firstSize, 0, 0, 0, false, false).endsContainer) {
                    val count = children.size
                    var remaining = mainAxisAvailable
                    var index = 0
                    var nextIndex = 0
                    var lineStart = 0
                    var lineCount = 0
                    var lineCross = 0
                    while (index < count) {
                        remaining -= mainSize
                        nextIndex = index + 1
                        lineCross = maxOf(lineCross, crossSize)
                        val next = children.getOrNull(nextIndex)
                        crossSize = next?.crossSizeFor(mainAxisAvailable) ?: 0
                        // Main spacing is added as the gap the next item would need on the same
                        // line. It is taken back below when that item starts a new line instead.
                        mainSize = if (next != null) next.mainSizeFor(crossSize) + mainAxisSpacing else 0
                        val hasMore = nextIndex + 1 < children.size
                        val lineItemIndex = nextIndex - lineStart
                        val available = PackedIntPair.of(remaining, Int.MAX_VALUE)
                        val nextSize = if (next == null) null else PackedIntPair(PackedIntPair.of(mainSize, crossSize))
                        val wrap = lineBuilder.wrapInfo(
                            hasMore,
                            lineItemIndex,
                            available,
                            nextSize,
                            lineCount,
                            crossTotal,
                            lineCross,
                            false,
                            false,
                        )
                        if (wrap.endsLine) {
                            // Closing a line adds its largest cross size and one cross spacing to
                            // the running total.
                            crossTotal = lineCross + crossAxisSpacing + crossTotal
                            val ellipsis = lineBuilder.ellipsisInfo(
                                wrap,
                                next != null,
                                lineCount,
                                crossTotal,
                                remaining,
                                lineItemIndex,
                            )
                            mainSize -= mainAxisSpacing
                            lineCount++
                            if (wrap.endsContainer) {
                                // When the container ends, an ellipsis that is not on the last
                                // line adds its lower-32-bit size plus one spacing, as an extra
                                // line.
                                crossTotal = if (ellipsis != null && !ellipsis.onLastLine)
                                    crossTotal + ((ellipsis.size and 0xffffffffL).toInt() + crossAxisSpacing)
                                else
                                    crossTotal
                                break
                            }
                            // The next line starts at the next item, with the full main size
                            // available and zero cross size.
                            lineStart = nextIndex
                            lineCross = 0
                            remaining = mainAxisAvailable
                        }
                        index = nextIndex
                    }
                    // The trailing cross spacing is dropped; the index reached is kept in the
                    // lower half.
                    packed = PackedIntPair.of(crossTotal - crossAxisSpacing, nextIndex)
                } else {
                    val ellipsisSize = overflow.ellipsisSize(0, 0, first != null)
                    packed = PackedIntPair.of(
                        if (ellipsisSize != null) (ellipsisSize.packed and 0xffffffffL).toInt() else 0,
                        0,
                    )
                }
            }
            // The upper 32 bits hold the cross-axis size.
            return (packed shr 32).toInt()
        }
    }
}
