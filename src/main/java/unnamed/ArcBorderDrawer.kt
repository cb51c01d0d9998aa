/*
 * Strokes an open U-shaped outline with rounded bottom corners along the left, bottom and right
 * edges of the draw area. It reveals the outline from the top down in proportion to the progress
 * animation's current value, clipping inside a save and restore pair.
 */
package unnamed

class ArcBorderDrawer(
    @JvmField val alpha: Float,
    @JvmField val brush: PaintBrush,
    @JvmField val progressAnimation: androidx.compose.animation.core.a<*, *>,
    @JvmField val strokeWidth: Float,
    @JvmField val cornerRadius: Float,
) : (DrawTarget) -> Unit {
    override fun invoke(drawTarget: DrawTarget) {
        val brush = this.brush
        // A fully transparent border draws nothing and skips building the path.
        if (alpha <= 0f) return

        val progress = (progressAnimation.d() as Number).toFloat()
        val strokeWidth = this.strokeWidth
        val halfStroke = strokeWidth / 2.0f
        val radius = cornerRadius - halfStroke
        // The packed size holds width in the high 32 bits and height in the low 32. Subtracting
        // half the stroke keeps the stroke inside the area, e.g. width 100 with stroke 4 gives
        // right 98.
        val right = Float.fromBits((drawTarget.packedSize() shr 32).toInt()) - halfStroke
        val bottom = Float.fromBits((drawTarget.packedSize() and 0xFFFFFFFFL).toInt()) - halfStroke
        val outline = Paths.create()
        outline.nativePath.moveTo(halfStroke, 0f)

        outline.lineTo(halfStroke, bottom - radius)

        val diameter = 2 * radius
        // With corner radius 10 and stroke 4, radius is 8 and diameter 16; a height of 40 gives
        // bottom 38 and arcTop 22, so each corner arc fits a 16 by 16 box resting on the bottom
        // line.
        val arcTop = bottom - diameter
        // Offsets and sizes are packed as two float bit patterns in one long
        val arcSize = (diameter.toRawBits().toLong() shl 32) or (diameter.toRawBits().toLong() and 0xFFFFFFFFL)
        outline.arcTo(
            RectFactory.fromOffsetAndSize(
                (halfStroke.toRawBits().toLong() shl 32) or (arcTop.toRawBits().toLong() and 0xFFFFFFFFL),
                arcSize,
            ),
            180f,
        )

        outline.lineTo(right - radius, bottom)

        outline.arcTo(
            RectFactory.fromOffsetAndSize(
                ((right - diameter).toRawBits().toLong() shl 32) or (arcTop.toRawBits().toLong() and 0xFFFFFFFFL),
                arcSize,
            ),
            90f,
        )

        outline.lineTo(right, 0f)

        // Clip height is the full height times progress, e.g. 40 times 0.5 gives 20, so the
        // outline grows downward from the top edge.
        val length = Float.fromBits((drawTarget.packedSize() and 0xFFFFFFFFL).toInt()) * progress
        val width = Float.fromBits((drawTarget.packedSize() shr 32).toInt())

        val context = drawTarget.drawContext()
        val previousSize = context.currentSize()
        context.canvas().save()
        try {
            // Only the part revealed by the progress animation is drawn
            (context.transform as DrawTransform).clipRect(0f, 0f, width, length, 1)
            drawTarget.drawPath(
                path = outline,
                brush = brush,
                alpha = alpha,
                style = StrokeStyle(width = strokeWidth),
            )
        } finally {
            // Runs in finally so the clip is undone even when drawing throws.
            DrawContextHelpers.restoreState(context, previousSize)
        }
    }
}
