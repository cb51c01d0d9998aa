/*
 * Measures a child with its width room widened by twice the padding, then lays it out at the
 * incoming maximum width and the child's height, with PlaceableOffsetAction given the padding as
 * its offset.
 */
package unnamed

class HorizontalPaddingMeasure(val padding: Float) :
    Function3<LayoutMeasureScope, LayoutMeasurable, MeasureConstraints, Any?> {
    override fun invoke(
        measure: LayoutMeasureScope,
        measurable: LayoutMeasurable,
        constraints: MeasureConstraints
    ): Any? {
        // Example: padding 8 where roundToPx(16) is 16 turns a max width of 300 into 316 for the
        // child, while the layout still reports 300.
        val horizontal = measure.roundToPx(2 * padding)
        val value = constraints.value
        val widened = MeasureConstraints.maxWidth(value) + horizontal
        // Width is widened on both sides by the padding; heights keep their defaults (mask 12)
        val innerConstraints = MeasureConstraints.copy(
            value,
            widened,
            MeasureConstraints.maxWidth(constraints.value) + horizontal,
            0,
            0,
            12
        )
        val placeable = measurable.measure(
            innerConstraints
        )
        return LayoutMeasureScope.layout(
            measure,
            MeasureConstraints.maxWidth(constraints.value),
            placeable.height,
            PlaceableOffsetAction(placeable, padding, 0)
        )
    }
}
