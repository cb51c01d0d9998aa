/*
 * Places a fixed set of measured children in one pass when invoked with a CanvasDrawer. The first
 * two sit at the origin. The centre one is centred horizontally and offset up from the bottom, and
 * the bottom one sits on the bottom edge. The icon is placed only when iconSpec is present.
 */
package unnamed

class LayoutPlacer(
    val firstPlaceable: DrawStyle,
    val secondPlaceable: DrawStyle,
    val centerPlaceable: DrawStyle,
    val width: Int,
    val density: IntrinsicSizeMeasurer,
    val alignment: MeasureContext,
    val height: Int,
    val offset: Int,
    val bottomPlaceable: DrawStyle,
    val iconSpec: OffsetTracker?,
    val iconPlaceable: DrawStyle,
    val iconSize: Int?
) : Function1<CanvasDrawer, Unit> {
    override fun invoke(scope: CanvasDrawer) {
        CanvasDrawer.placeDefault(scope, firstPlaceable, 0, 0)
        scope.place(secondPlaceable, 0, 0, 0f)
        // x = (width − child width + left − right) / 2 with integer division, e.g. (400 − 100 + 20
        // − 0) / 2 = 160.
        scope.place(
            centerPlaceable,
            (width - centerPlaceable.measuredWidth +
                    density.getLeft(alignment, alignment.layoutDirection) -
                    density.getRight(alignment, alignment.layoutDirection)) / 2,
            height - offset, 0f
        )
        scope.place(
            bottomPlaceable,
            0,
            height - bottomPlaceable.measuredHeight,
            0f
        )
        // A non-null iconSpec requires a non-null iconSize, or a NullPointerException is thrown.
        if (iconSpec != null) {
            val iconSize = iconSize ?: throw NullPointerException()
            scope.place(
                iconPlaceable,
                iconSpec.x,
                height - iconSize, 0.0f
            )
        }
    }
}
