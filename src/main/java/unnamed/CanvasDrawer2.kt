/*
 * Draws rectangles, rounded rectangles, arcs, paths, circles, lines and images onto whatever
 * canvas drawParams holds. It keeps one cached fill paint and one cached stroke paint, and every
 * call reconfigures one of them instead of allocating a new paint. Each draw method unpacks its
 * packed Long geometry into floats and gets a configured paint from applyPaint or
 * resolveFillPaint, which both go through resolvePaint; the two line methods configure strokePaint
 * themselves. Because paints are reused, each draw sees what the previous draw left behind, so
 * each path resets the properties it relies on and writes a property only when its current value
 * differs.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class CanvasDrawer2 : DrawScope {
    /**
     * Created by resolvePaint the first time FillStyle.instance is requested, with style 0, and
     * reused by every later fill draw; null until then.
     */
    var fillPaint: AndroidPaint? = null
    /**
     * Shared by resolvePaint for StrokeStyle and by drawStrokeLine and drawLineStroke, so a width,
     * cap, join, miter or path effect set by one of them stays on the paint until the next caller
     * overwrites it.
     */
    var strokePaint: AndroidPaint? = null
    /**
     * Starts with default density, left-to-right direction, NoOpCanvas.instance and size 0, so
     * draws issued before these fields are replaced go to the no-op canvas.
     */
    val drawParams: DrawParams = let {
        val params = DrawParams()
        params.density = DensityDefaults.defaultDensity
        params.layoutDirection = LayoutDirection.Ltr
        params.canvas = NoOpCanvas.instance
        params.size = 0L
        params
    }
    /**
     * Receives this drawer while it is still being constructed; the fields above are already set
     * at that point because Kotlin runs property initializers in declaration order.
     */
    @JvmField
    val drawContext: BlurLockController = BlurLockController(this)

    /**
     * Gets the fill or stroke paint for style from drawer, folds alpha into the color's own alpha,
     * clears any shader, and sets the color filter, blend mode (filter) and bitmap filtering. For
     * example, a color with alpha 0.8 drawn at alpha 0.5 is written with alpha 0.4, and alpha 1.0
     * leaves the color untouched. The returned object is the cached paint itself, which the caller
     * passes straight to the canvas.
     */
    fun applyPaint(
        drawer: CanvasDrawer2,
        color: Long,
        style: ColorResources,
        alpha: Float,
        colorFilter: ColorFilterSpec?,
        filter: Int
    ): PaintSpec {
        val paint = drawer.resolvePaint(style)
        var color2 = color
        if (alpha != 1.0f) {
            color2 = ColorValue.withAlpha(color2, ColorValue.alphaOf(color2) * alpha)
        }
        val androidPaint = paint as AndroidPaint
        // The native ARGB int is converted before comparing, so an unchanged color skips the
        // native write.
        if (!ColorValue.sameColor(ColorUtils2.fromArgb(androidPaint.nativePaint.color), color2)) {
            androidPaint.applyColor(color2)
        }
        // A shader left by an earlier brush draw would take over from the solid color, so it is
        // removed.
        if (androidPaint.shader != null) {
            androidPaint.applyShader(null)
        }
        if (androidPaint.colorFilter != colorFilter) {
            androidPaint.applyColorFilter(colorFilter)
        }
        if (androidPaint.blendMode != filter) {
            androidPaint.applyBlendMode(filter)
        }
        // Bitmap filtering is switched on with quality 1 whenever it is off; this method never
        // switches it off.
        if (!androidPaint.nativePaint.isFilterBitmap) {
            androidPaint.applyFilterQuality(1)
        }
        return paint
    }

    // Offsets and sizes are packed as two float bit patterns in one Long (x/width high, y/height low).
    override fun drawPainterRect(
        painter: TextStyleHolder,
        offset: Long,
        size: Long,
        alpha: Float,
        style: ColorResources,
        filter: Int
    ) {
        // Right and bottom are left and top plus width and height: offset (10, 20) and size (100,
        // 50) give the rectangle 10, 20, 110, 70. The painter acts as the brush, with no color
        // filter and filter quality 1.
        drawParams.canvas.drawRect(
            Float.fromBits((offset shr 32).toInt()),
            Float.fromBits((offset and 0xFFFFFFFFL).toInt()),
            Float.fromBits((offset shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
            Float.fromBits((offset and 0xFFFFFFFFL).toInt()) + Float.fromBits(
                (size and 0xFFFFFFFFL).toInt()
            ),
            resolveFillPaint(
                painter,
                style,
                alpha,
                null,
                filter,
                1
            )
        )
    }

    /**
     * cornerRadius is packed like the offsets, with the x radius in the high half and the y radius
     * in the low half. The paint has full alpha, no color filter and blend mode 3.
     */
    override fun drawRoundRectPaint(color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: ColorResources) {
        drawParams.canvas.drawRoundRect(
            Float.fromBits((topLeft shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()),
            Float.fromBits((topLeft shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()) + Float.fromBits(
                (size and 0xFFFFFFFFL).toInt()
            ),
            Float.fromBits((cornerRadius shr 32).toInt()),
            Float.fromBits((cornerRadius and 0xFFFFFFFFL).toInt()),
            applyPaint(
                this,
                color,
                style,
                1.0f,
                null,
                3
            )
        )
    }

    /**
     * The arc always starts at 180 degrees and only sweepAngle varies. The brush is applied
     * through resolveFillPaint with alpha 1, blend mode 3 and filter quality 1.
     */
    override fun drawArcShape(brush: BrushSource, sweepAngle: Float, topLeft: Long, size: Long, style: ColorResources) {
        drawParams.canvas.drawArc(
            Float.fromBits((topLeft shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()),
            Float.fromBits((topLeft shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()) + Float.fromBits(
                (size and 0xFFFFFFFFL).toInt()
            ),
            180.0f,
            sweepAngle,
            resolveFillPaint(
                brush,
                style,
                1.0f,
                null,
                3,
                1
            )
        )
    }

    /**
     * The path is passed unchanged; style alone decides whether the fill or the stroke paint is
     * used.
     */
    override fun drawPathPainter(
        path: ComposePathBuilder,
        painter: TextStyleHolder,
        alpha: Float,
        style: ColorResources,
        filter: Int
    ) {
        drawParams.canvas.drawPath(
            path, resolveFillPaint(
                painter,
                style,
                alpha,
                null,
                filter,
                1
            )
        )
    }

    /**
     * Always uses the fill paint; center stays packed and goes to the canvas as is.
     */
    override fun drawCircleFill(color: Long, radius: Float, center: Long, alpha: Float) {
        drawParams.canvas.drawCircle(
            radius,
            center,
            applyPaint(
                this,
                color,
                FillStyle.instance,
                alpha,
                null,
                3
            )
        )
    }

    /**
     * With a brush, the brush itself configures the paint using the current drawSize(). With null,
     * any shader is cleared and the color is set to black at the given alpha. In both cases the
     * color filter, blend mode and bitmap filtering are then brought in line with the arguments.
     */
    fun resolveFillPaint(
        brush: TextStyleHolder?,
        style: ColorResources,
        alpha: Float,
        colorFilter: ColorFilterSpec?,
        filter: Int,
        filterQuality: Int
    ): PaintSpec {
        return resolvePaint(style).apply {
            if (brush != null) {
                brush.applyTo(alpha, drawSize(), this)
            } else {
                val paint = this as AndroidPaint
                if (paint.shader != null) {
                    paint.applyShader(null)
                }
                val color = ColorUtils2.fromArgb(paint.nativePaint.color)
                val black = ColorValue.black
                if (!ColorValue.sameColor(color, black)) {
                    paint.applyColor(black)
                }
                // The stored alpha is divided by 255 to compare it with the fractional alpha; a
                // stored 255 matches alpha 1.0 and skips the call.
                if (paint.nativePaint.alpha / 255.0f != alpha) {
                    paint.applyAlpha(alpha)
                }
            }
            val paint2 = this as AndroidPaint
            if (paint2.colorFilter != colorFilter) {
                paint2.applyColorFilter(colorFilter)
            }
            if (paint2.blendMode != filter) {
                paint2.applyBlendMode(filter)
            }
            // Current filtering counts as 1 when on and 0 when off and is compared with
            // filterQuality; filterQuality 1 with filtering already on does nothing.
            if ((if (paint2.nativePaint.isFilterBitmap) 1 else 0) != filterQuality) {
                paint2.applyFilterQuality(filterQuality)
            }
        }
    }

    /**
     * Draws with the shared stroke paint without going through resolvePaint. The brush, if any,
     * configures the paint first. The paint is then forced to no color filter, blend mode 3, the
     * given width, miter 4, cap 0, join 0, no path effect and bitmap filtering on, overwriting
     * whatever a StrokeStyle set earlier.
     */
    fun drawStrokeLine(
        brush: StrokeBrush?,
        start: Long,
        end: Long,
        strokeWidth: Float,
        alpha: Float
    ) {
        val canvas = drawParams.canvas
        (strokePaint ?: PaintSpecFactory.createPaint().apply {
            this.applyStyle(1)
        }.also { paint ->
            strokePaint = paint
        }).apply {
            if (brush != null) {
                brush.applyTo(alpha, drawSize(), this)
            } else if (this.nativePaint.alpha / 255.0f != alpha) {
                this.applyAlpha(alpha)
            }
            if (this.colorFilter != null) {
                this.applyColorFilter(null)
            }
            if (this.blendMode != 3) {
                this.applyBlendMode(3)
            }
            val paint = this.nativePaint
            if (paint.strokeWidth != strokeWidth) {
                this.applyStrokeWidth(strokeWidth)
            }
            if (paint.strokeMiter != 4.0f) {
                this.nativePaint.strokeMiter = 4.0f
            }
            if (this.strokeCap() != 0) {
                this.applyStrokeCap(0)
            }
            if (this.strokeJoin() != 0) {
                this.applyStrokeJoin(0)
            }
            if (this.pathEffect != null) {
                this.applyPathEffect(null)
            }
            if (!paint.isFilterBitmap) {
                this.applyFilterQuality(1)
            }
            canvas.drawLine(start, end, this)
        }
    }

    override fun getDensity(): Float {
        return drawParams.density.getDensity()
    }

    /**
     * FillStyle.instance, compared with ==, returns the cached fill paint. A StrokeStyle returns
     * the cached stroke paint updated to that style's width, cap, miter, join and path effect. Any
     * other ColorResources value throws NoWhenBranchMatchedException. Style 0 or 1 is applied only
     * when a paint is created, and nothing here changes it later.
     */
    fun resolvePaint(
        style: ColorResources
    ): PaintSpec {
        if (style == FillStyle.instance) {
            return (fillPaint ?: PaintSpecFactory.createPaint().apply {
                applyStyle(0)
            }.also { paint ->
                fillPaint = paint
            })
        }
        if (style !is StrokeStyle) {
            throw NoWhenBranchMatchedException()
        }
        return (strokePaint ?: PaintSpecFactory.createPaint().apply {
            applyStyle(1)
        }.also { paint ->
            strokePaint = paint
        }).apply {
            val paint = this.nativePaint
            val strokeWidth = paint.strokeWidth
            val width = style.width
            if (strokeWidth != width) {
                applyStrokeWidth(width)
            }
            if (strokeCap() != style.cap) {
                applyStrokeCap(style.cap)
            }
            val strokeMiter = paint.strokeMiter
            val miter = style.miter
            if (strokeMiter != miter) {
                paint.strokeMiter = miter
            }
            if (strokeJoin() != style.join) {
                applyStrokeJoin(style.join)
            }
            if (this.pathEffect != style.pathEffect) {
                applyPathEffect(style.pathEffect)
            }
        }
    }

    /**
     * Unlike drawArcShape, the start angle comes from the caller, and the paint is the stroke
     * paint with a solid color from applyPaint.
     */
    override fun drawSweepArc(
        color: Long,
        startAngle: Float,
        sweepAngle: Float,
        topLeft: Long,
        size: Long,
        stroke: StrokeStyle
    ) {
        drawParams.canvas.drawArc(
            Float.fromBits((topLeft shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()),
            Float.fromBits((topLeft shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()) + Float.fromBits(
                (size and 0xFFFFFFFFL).toInt()
            ),
            startAngle,
            sweepAngle,
            applyPaint(
                this,
                color,
                stroke,
                1.0f,
                null,
                3
            )
        )
    }

    override fun getLayoutDirection(): LayoutDirection {
        return drawParams.layoutDirection
    }

    /**
     * Copies the source rectangle of image into the destination rectangle, with positions and
     * sizes kept packed for the canvas. There is no brush, so the paint is black at the given
     * alpha; blend mode is fixed at 3, and this method's filter argument fills the filterQuality
     * slot of resolveFillPaint.
     */
    override fun drawImageNine(
        image: BitmapHolder,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        alpha: Float,
        colorFilter: ColorFilterSpec?,
        filter: Int
    ) {
        drawParams.canvas.drawImageRect(
            image,
            srcOffset,
            srcSize,
            dstOffset,
            dstSize,
            resolveFillPaint(
                null,
                FillStyle.instance,
                alpha,
                colorFilter,
                3,
                filter
            )
        )
    }

    /**
     * The color, alpha, colorFilter and filter (used as the blend mode) all come from the caller
     * through applyPaint; style picks the fill or the stroke paint.
     */
    override fun drawRectShader(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: ColorResources,
        colorFilter: ColorFilterSpec?,
        filter: Int
    ) {
        drawParams.canvas.drawRect(
            Float.fromBits((topLeft shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()),
            Float.fromBits((topLeft shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
            Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()) + Float.fromBits(
                (size and 0xFFFFFFFFL).toInt()
            ),
            applyPaint(
                this,
                color,
                style,
                alpha,
                colorFilter,
                filter
            )
        )
    }

    override fun getFontScale(): Float {
        return drawParams.density.getFontScale()
    }

    /**
     * Draws the whole image at topLeft with the brush-less black paint at full alpha, the optional
     * colorFilter, blend mode 3 and filter quality 1.
     */
    override fun drawImage(image: BitmapHolder, topLeft: Long, colorFilter: ColorFilterSpec?) {
        drawParams.canvas.drawImage(
            image,
            topLeft,
            resolveFillPaint(
                null,
                FillStyle.instance,
                1.0f,
                colorFilter,
                3,
                1
            )
        )
    }

    override fun getDrawContext(): BlurLockController {
        return drawContext
    }

    /**
     * Solid-color counterpart of drawStrokeLine. It sets the color and clears any shader, then
     * forces the same fixed stroke settings. The paint's alpha is whatever the color carries.
     */
    override fun drawLineStroke(
        color: Long,
        start: Long,
        end: Long,
        strokeWidth: Float
    ) {
        val canvas = drawParams.canvas
        (strokePaint ?: PaintSpecFactory.createPaint().apply {
            applyStyle(1)
        }.also { paint ->
            strokePaint = paint
        }).apply {
            if (!ColorValue.sameColor(ColorUtils2.fromArgb(this.nativePaint.color), color)) {
                applyColor(color)
            }
            if (this.shader != null) {
                applyShader(null)
            }
            if (this.colorFilter != null) {
                applyColorFilter(null)
            }
            if (this.blendMode != 3) {
                applyBlendMode(3)
            }
            val paint = this.nativePaint
            if (paint.strokeWidth != strokeWidth) {
                applyStrokeWidth(strokeWidth)
            }
            if (paint.strokeMiter != 4.0f) {
                this.nativePaint.strokeMiter = 4.0f
            }
            if (strokeCap() != 0) {
                applyStrokeCap(0)
            }
            if (strokeJoin() != 0) {
                applyStrokeJoin(0)
            }
            if (this.pathEffect != null) {
                applyPathEffect(null)
            }
            if (!paint.isFilterBitmap) {
                applyFilterQuality(1)
            }
            canvas.drawLine(start, end, this)
        }
    }
}
