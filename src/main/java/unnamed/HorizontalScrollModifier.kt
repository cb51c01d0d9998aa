/*
 * Lets content be measured wider than the space it is given. The child is measured, the reported
 * width is clamped to the available width, and placement goes to ScrollPlacementAction together
 * with this modifier, so that action can read scrollerPosition, cursorOffset, transformedText and
 * textLayoutResultProvider. Equality and hashing cover all four fields.
 */
package unnamed

import androidx.compose.ui.layout.f

class HorizontalScrollModifier(
    val scrollerPosition: SwipeState,
    val cursorOffset: Int,
    val transformedText: TransformedTextData,
    val textLayoutResultProvider: () -> Any?
) : f {
    override fun measure_3p2s80s(
        scope: MeasureContext,
        measurable: MeasurableNode,
        constraints: Long
    ): MeasureOutcome {
        // Content whose max intrinsic width at the given height is below the available width is
        // measured with the incoming constraints. Otherwise it is measured with a copy carrying an
        // Int.MAX_VALUE bound, so the placeable can come out wider.
        val placeable = measurable.measure(
            if (measurable.maxIntrinsicWidth(ConstraintsFormatter.extractHeight(constraints)) < ConstraintsFormatter.extractWidth(
                    constraints
                )
            ) constraints else ConstraintsFormatter.copyConstraints(
                constraints,
                0,
                Int.MAX_VALUE,
                0,
                0,
                13
            )
        )
        // For example, a 500-wide placeable under a 300 maximum yields a 300-wide layout, while
        // the full placeable still goes to ScrollPlacementAction.
        val width = minOf(placeable.width, ConstraintsFormatter.extractWidth(constraints))

        return MeasureContext.layout(
            scope,
            width,
            placeable.height,
            ScrollPlacementAction(width, 1, this, scope, placeable)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HorizontalScrollModifier) return false

        if (scrollerPosition != other.scrollerPosition) return false
        if (cursorOffset != other.cursorOffset) return false
        if (transformedText != other.transformedText) return false
        if (textLayoutResultProvider != other.textLayoutResultProvider) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, so equal modifiers hash alike.
     */
    override fun hashCode(): Int {
        var result = scrollerPosition.hashCode()
        result = 31 * result + cursorOffset
        result = 31 * result + transformedText.hashCode()
        result = 31 * result + textLayoutResultProvider.hashCode()
        return result
    }

    override fun toString(): String {
        return "HorizontalScrollLayoutModifier(" +
                "scrollerPosition=$scrollerPosition, " +
                "cursorOffset=$cursorOffset, " +
                "transformedText=$transformedText, " +
                "textLayoutResultProvider=$textLayoutResultProvider" +
                ")"
    }
}
