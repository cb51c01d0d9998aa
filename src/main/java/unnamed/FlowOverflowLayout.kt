/*
 * Decides how a flow layout's overflow indicator fits across lines, and which indicator to place.
 * measureLine compares remaining space against the size of the previous overflow constraint. Both
 * are Longs packed as a high and a low 32-bit half. When the next indicator would not fit,
 * measureLine recurses once into the following line with reduced constraints. createOverflowItem
 * then turns a finished LineWrapResult into an OverflowItem taken from config and records whether
 * it fits in the current line.
 */
package unnamed

import androidx.compose.foundation.layout.FlowLayoutOverflow

class FlowOverflowLayout(
    val config: OverflowConfig,
    val constraints: Long,
    val spacing: Int,
    val endSpacing: Int,
) {

    /**
     * Returns both flags true at once when there is no previous constraint. Unless overflow is
     * Visible, it also does so when the low half of the remaining space is smaller than the
     * constraint's low half.
     */
    fun measureLine(
        reset: Boolean,
        startItem: Int,
        currentMainAxisOffset: Long,
        previousLineOverflowConstraint: PackedSize?,
        startIndex: Int,
        lineMainAxisOffset: Int,
        lineCrossAxisOffset: Int,
        limitReached: Boolean,
        lastLine: Boolean,
    ): LineWrapResult {
        // Used only as the next line's main-axis offset in the recursion where the limit has not
        // been reached.
        val currentCrossAxisOffset = lineCrossAxisOffset + lineMainAxisOffset
        if (previousLineOverflowConstraint == null) {
            return LineWrapResult(true, true)
        }
        val overflowStrategy = config.type
        val overflowSize = previousLineOverflowConstraint.packedValue
        if (overflowStrategy === FlowLayoutOverflow.OverflowType.Visible || startIndex < Int.MAX_VALUE && (currentMainAxisOffset and 0xFFFFFFFFL).toInt() - (overflowSize and 0xFFFFFFFFL).toInt() >= 0) {
            // Taken when startItem is 0 or the high half of the remaining space covers the
            // constraint's high half; for example, remaining 100 against constraint 40 passes.
            return if (startItem == 0 || startItem < Int.MAX_VALUE && (currentMainAxisOffset shr 32).toInt() - (overflowSize shr 32).toInt() >= 0) {
                val overflowHeight = (overflowSize and 0xFFFFFFFFL).toInt()
                val nextLineOffset = lineCrossAxisOffset.coerceAtLeast(overflowHeight) + lineMainAxisOffset
                val calculatedNextOverflowConstraint = if (lastLine) null else config.ellipsisSize(startIndex, nextLineOffset, reset)
                // With high halves 100, 40 and 60 and spacing 8, 100 - 40 - 8 - 60 = -8 < 0, so
                // the following line is measured as the last one.
                if (calculatedNextOverflowConstraint != null && (startItem + 1 >= Int.MAX_VALUE || (currentMainAxisOffset shr 32).toInt() - (overflowSize shr 32).toInt() - spacing - (calculatedNextOverflowConstraint.packedValue shr 32).toInt() < 0)) {
                    if (lastLine) {
                        LineWrapResult(true, true)
                    } else {
                        // The child's low half is the remaining low half minus endSpacing and
                        // minus the larger of lineCrossAxisOffset and the constraint's low half.
                        val childConstraints = PackedSize.pack(OrientationConstraints.mainAxisMax(this.constraints), (currentMainAxisOffset and 0xFFFFFFFFL).toInt() - endSpacing - lineCrossAxisOffset.coerceAtLeast(overflowHeight))
                        val overflowResult = measureLine(false, 0, childConstraints, calculatedNextOverflowConstraint, startIndex + 1, nextLineOffset, 0, limitReached = true, lastLine = true)
                        LineWrapResult(overflowResult.finished, overflowResult.finished)
                    }
                } else {
                    // Both flags are false when the next constraint fits beside this one or when
                    // no next constraint exists.
                    LineWrapResult(false, false)
                }
            } else if (limitReached) {
                LineWrapResult(true, true)
            } else {
                val childConstraints = PackedSize.pack(OrientationConstraints.mainAxisMax(this.constraints), (currentMainAxisOffset and 0xFFFFFFFFL).toInt() - endSpacing - lineCrossAxisOffset)
                // Before the next line is tried, the constraint's high half shrinks by spacing and
                // its low half is kept.
                val newOverflowSize = PackedSize.pack((overflowSize shr 32).toInt() - spacing, (overflowSize and 0xFFFFFFFFL).toInt())
                val overflowResult = measureLine(reset, 0, childConstraints, PackedSize(newOverflowSize), startIndex + 1, currentCrossAxisOffset, 0, limitReached = true, lastLine = false)
                // The first flag is always true here; the second comes from the recursive call.
                LineWrapResult(true, overflowResult.finished)
            }
        } else {
            return LineWrapResult(true, true)
        }
    }

    fun createOverflowItem(
        measureResult: LineWrapResult,
        items: Boolean,
        itemIndex: Int,
        lineCountIndex: Int,
        currentMainAxisOffset: Int,
        lineMainAxisSpacingOffset: Int,
    ): OverflowItem? {
        // Nothing is placed unless the measured line reported finished.
        if (!measureResult.finished) {
            return null
        }
        val overflowItem = when (config.type) {
            FlowLayoutOverflow.OverflowType.Visible, FlowLayoutOverflow.OverflowType.Clip -> null
            FlowLayoutOverflow.OverflowType.ExpandIndicator, FlowLayoutOverflow.OverflowType.ExpandOrCollapseIndicator -> {
                // items true selects the expand indicator, otherwise the collapse one, which also
                // needs itemIndex >= -1 and lineCountIndex >= 0. The matching size must be
                // non-null or !! throws.
                if (items) {
                    OverflowItem(
                        config.expandIndicator ?: return null,
                        config.expandPlaceable,
                        config.expandSize!!.packedValue
                    )
                } else {
                    OverflowItem(
                        (if (itemIndex >= -1 && lineCountIndex >= 0) config.collapseIndicator else null) ?: return null,
                        config.collapsePlaceable,
                        config.collapseSize!!.packedValue
                    )
                }
            }
        } ?: return null
        // False for a negative itemIndex and true when lineMainAxisSpacingOffset is 0. Otherwise
        // the size's high half must fit: offset 50 minus 30 leaves 20, so it fits.
        overflowItem.fitsInLine = !(itemIndex < 0 || lineMainAxisSpacingOffset != 0 && (currentMainAxisOffset - (overflowItem.size shr 32).toInt() < 0 || lineMainAxisSpacingOffset >= Int.MAX_VALUE))
        return overflowItem
    }
}
