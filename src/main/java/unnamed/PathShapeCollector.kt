package unnamed

import android.graphics.Path
import android.graphics.PointF

import com.tom_roush.pdfbox.contentstream.PDFGraphicsStreamEngine
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImage

import kotlin.math.max
import kotlin.math.min

/**
 * Walks a page's vector drawing ops and collects small, roughly square shapes and thin
 * horizontal lines. Positions are measured from the left and top of the page's crop box.
 *
 * Each path's bounding box is tracked until the path is stroked, filled or ended.
 * Squares are paths with at least four curve segments and a near 1:1 bounding box;
 * lines are paths without curves that are at least 3 wide and at most 3 high.
 */
class PathShapeCollector(page: PDPage) : PDFGraphicsStreamEngine(page) {

    val lines   = mutableListOf<DetectedLine>()
    val squares = mutableListOf<DetectedSquare>()

    val cropBox: PDRectangle = page.cropBox

    /**
     * Min above max marks an empty path. The four bounds are reset to this after every path.
     */
    var minX = Float.MAX_VALUE
    var maxX = -Float.MAX_VALUE
    var minY = Float.MAX_VALUE
    var maxY = -Float.MAX_VALUE
    // Number of curve segments in the current path
    var pathOpCount = 0
    private var currentPoint = PointF()

    fun extendBounds(x: Float, y: Float) {
        minX = min(minX, x); maxX = max(maxX, x)
        minY = min(minY, y); maxY = max(maxY, y)
    }

    fun classifyPath() {
        // Skips paths that never received a point.
        if (minX > maxX) return
        val w = maxX - minX
        val h = maxY - minY
        val cx = (minX + maxX) / 2f - cropBox.lowerLeftX
        // PDF y grows upward, so y is flipped to count from the crop box top. With height 792,
        // lowerLeftY 0 and centre y 700, cy is 92.
        val cy = cropBox.height - (((minY + maxY) / 2f) - cropBox.lowerLeftY)
        val sizeRange = 1.5f..12f
        val foundShape = pathOpCount >= 4
        // With h of 0 the ratio is Infinity or NaN, and both fall outside the range.
        val isRoundish = w / h in 0.7f..1.4f
        // An 8 by 7.5 path with four curves has ratio 1.07 and is stored with size 8.
        if (w in sizeRange && h in sizeRange && foundShape && isRoundish) {
            squares += DetectedSquare(cx, cy, max(w, h))
            return
        }
        // Line x values count from the crop box left edge. Any curve disqualifies a path as a
        // line.
        if (pathOpCount == 0 && w >= 3f && h <= 3f) lines += DetectedLine(minX - cropBox.lowerLeftX, maxX - cropBox.lowerLeftX, cy)
    }

    /**
     * Rectangles widen the bounds but add no curves, so they can only qualify as lines.
     */
    override fun appendRectangle(p0: PointF, p1: PointF, p2: PointF, p3: PointF) {
        for (p in listOf(p0, p1, p2, p3)) extendBounds(p.x, p.y)
    }

    override fun clip(windingRule: Path.FillType) = Unit
    /**
     * Paths ended without painting, such as clip paths, are dropped unclassified.
     */
    override fun endPath()                        {
        minX = Float.MAX_VALUE; maxX = -Float.MAX_VALUE
        minY = Float.MAX_VALUE; maxY = -Float.MAX_VALUE
        pathOpCount = 0
    }
    override fun getCurrentPoint(): PointF        = currentPoint
    override fun moveTo(x: Float, y: Float)       { currentPoint = PointF(x, y); extendBounds(x, y) }
    override fun lineTo(x: Float, y: Float)       { currentPoint = PointF(x, y); extendBounds(x, y) }
    override fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        pathOpCount++; currentPoint = PointF(x3, y3)
        extendBounds(x1, y1); extendBounds(x2, y2); extendBounds(x3, y3)
    }
    override fun closePath()                     = Unit
    /**
     * Classifies first, then resets so the next path starts from empty bounds.
     */
    override fun strokePath()                    { classifyPath(); minX = Float.MAX_VALUE; maxX = -Float.MAX_VALUE; minY = Float.MAX_VALUE; maxY = -Float.MAX_VALUE; pathOpCount = 0 }
    override fun fillPath(windingRule: Path.FillType) { classifyPath(); minX = Float.MAX_VALUE; maxX = -Float.MAX_VALUE; minY = Float.MAX_VALUE; maxY = -Float.MAX_VALUE; pathOpCount = 0 }
    /**
     * A fill-and-stroke is classified once, through fillPath.
     */
    override fun fillAndStrokePath(windingRule: Path.FillType) = fillPath(windingRule)
    override fun shadingFill(shadingName: COSName)    = Unit
    override fun drawImage(pdImage: PDImage)          = Unit
}
