/*
 * Draws a color layer and an optional image layer for a node, shaped by painter. When painter
 * equals MiscUtils.defaultCreator both layers go out as rectangles with no outline. Otherwise draw
 * builds an outline through an observed read, caches it in brushCache keyed by size, layout
 * direction and painter, and draws each layer according to the outline's kind. onReset clears
 * those keys and the cache.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class PainterNode : AnchoredNodeBase(), DrawContributor, StateReadObserver, SemanticsContributor {
    /**
     * Packed color; LongHolder.unspecified means no color layer is drawn.
     */
    var color: Long = 0L
    var image: TextStyleHolder? = null
    /**
     * Applied only to the image layer.
     */
    var alpha: Float = 0.0f
    var painter: BackgroundShape? = null
    /**
     * srcSize, lastLayoutDirection and lastPainter are the keys checked before brushCache is
     * reused.
     */
    var srcSize: Long = 0L
    var lastLayoutDirection: LayoutDirection? = null
    var brushCache: ValueKey? = null
    var lastPainter: BackgroundShape? = null
    /**
     * Filled by the observed rebuild in draw and moved into brushCache right after.
     */
    var pendingBrushCache: ValueKey? = null

    override val shouldAutoInvalidate: Boolean
        get() = false

    override val isLayered: Boolean
        get() = false

    override fun draw(scope: androidx.compose.ui.node.i) {
        // For the default painter no outline is built or cached.
        if (this.painter == MiscUtils.defaultCreator) {
            if (!LongHolder.equal(this.color, LongHolder.unspecified)) {
                DrawTarget.drawColorRect(scope, this.color, 0L, 0L, 0.0f, null, null, 126)
            }
            val image = this.image
            if (image != null) {
                DrawTarget.drawBrushRect(scope, image, 0L, 0L, this.alpha, null, 0, 118)
            }
        } else {
            val target = scope.a
            val brush: ValueKey?
            if (ColorValue2.equal(target.currentSize(), this.srcSize) && scope.layoutDirection == this.lastLayoutDirection && this.lastPainter == this.painter) {
                brush = brushCache!!
            } else {
                // Builds the outline for the current size into pendingBrushCache
                NodeObservation.observeReads(this, DispatchingFunction0(4, this, scope))
                brush = this.pendingBrushCache
                // Cleared once handed over to brushCache.
                this.pendingBrushCache = null
            }
            this.brushCache = brush
            this.srcSize = target.currentSize()
            this.lastLayoutDirection = scope.layoutDirection
            this.lastPainter = this.painter
            // Throws if neither the cache nor the rebuild produced an outline.
            val outline = brush!!
            val fill = FillStyle.DEFAULT
            if (!LongHolder.equal(this.color, LongHolder.unspecified)) {
                val color = this.color
                // Color is drawn first, so the image layer below lands over it.
                when (outline) {
                    is RectOutline -> {
                        val rect = outline.rect
                        // Top-left is packed as two float bit patterns, x in the high 32 bits and
                        // y in the low: left 1.0f and top 2.0f give 0x3F80000040000000.
                        scope.p0(
                            color,
                            (rect.left.toRawBits().toLong() shl 32) or (rect.top.toRawBits().toLong() and 0xffffffffL),
                            RectMath.sizeOf(rect), 1.0f, fill, null, 3
                        )
                    }
                    is RoundedOutline -> {
                        val path = outline.path
                        // A rounded outline that carries a path is drawn from the path; otherwise
                        // from its round rect.
                        if (path != null) {
                            scope.c(path, color, fill)
                        } else {
                            val roundRect = outline.roundRect
                            // Only the top-left corner's x radius is taken, from the high 32 bits,
                            // and packed into both halves, so the call gets equal x and y radii
                            // from that corner alone.
                            val radius = Float.fromBits((roundRect.topLeftRadius shr 32).toInt())
                            scope.E(
                                color,
                                (roundRect.left.toRawBits().toLong() shl 32) or (roundRect.top.toRawBits().toLong() and 0xffffffffL),
                                (roundRect.width().toRawBits().toLong() shl 32) or (roundRect.height().toRawBits().toLong() and 0xffffffffL),
                                (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
                                fill
                            )
                        }
                    }
                    is PathOutline -> scope.c(outline.path, color, fill)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            val image = this.image
            if (image != null) {
                val alpha = this.alpha
                when (outline) {
                    is RectOutline -> {
                        val rect = outline.rect
                        scope.C0(
                            image,
                            (rect.left.toRawBits().toLong() shl 32) or (rect.top.toRawBits().toLong() and 0xffffffffL),
                            RectMath.sizeOf(rect), alpha, fill, 3
                        )
                    }
                    is RoundedOutline -> {
                        val path = outline.path
                        // Same path-or-round-rect choice as the color layer, with the branches in
                        // the opposite order.
                        if (path == null) {
                            val roundRect = outline.roundRect
                            val radius = Float.fromBits((roundRect.topLeftRadius shr 32).toInt())
                            scope.f(
                                image,
                                (roundRect.left.toRawBits().toLong() shl 32) or (roundRect.top.toRawBits().toLong() and 0xffffffffL),
                                (roundRect.width().toRawBits().toLong() shl 32) or (roundRect.height().toRawBits().toLong() and 0xffffffffL),
                                (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
                                alpha, fill
                            )
                        } else {
                            scope.O(path, image, alpha, fill, 3)
                        }
                    }
                    is PathOutline -> scope.O(outline.path, image, alpha, fill, 3)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        scope.a()
    }

    override fun onReset() {
        // Resets the cache keys and cached outline that draw compares and reuses.
        this.srcSize = 9205357640488583168L
        this.lastLayoutDirection = null
        this.brushCache = null
        this.lastPainter = null
        ColorUtils2.invalidate(this)
    }

    override fun applySemantics(n: SemanticsScope) {
        androidx.compose.ui.semantics.f.g(n, this.painter)
    }

}
