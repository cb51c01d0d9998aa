/*
 * Adapts Compose-style path calls onto a wrapped android.graphics.Path. A RectF, an eight-float
 * radii array and a Matrix are each created on first need and reused by later calls, so arcTo,
 * getBounds, addRect and addRoundRect all write into the same RectF before using it. Offsets and
 * corner radii arrive as Longs that pack two Float bit patterns, x in the high 32 bits and y in
 * the low 32. Every operation that takes another builder throws UnsupportedOperationException when
 * that builder is null.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF

import androidx.compose.ui.graphics.Path.Direction as ComposeDirection

internal class ComposePathBuilder(internal val path: Path) {
    private var rectF: RectF? = null
    private var radii: FloatArray? = null
    private var matrix: Matrix? = null

    fun arcTo(rect: FloatRect, startAngleDegrees: Float) {
        if (rectF == null) {
            rectF = RectF()
        }
        rectF!!.set(rect.left, rect.top, rect.right, rect.bottom)
        // The sweep is always -90 degrees, and forceMoveTo false joins the arc to the current
        // point with a line.
        path.arcTo(rectF!!, startAngleDegrees, -90.0f, false)
    }

    fun getBounds(): FloatRect {
        if (rectF == null) {
            rectF = RectF()
        }
        val boundsF = this.rectF!!
        // The shared RectF receives the bounds and is copied into a new FloatRect, so callers
        // never hold the reused object.
        path.computeBounds(boundsF, true)
        return FloatRect(
            left = boundsF.left,
            top = boundsF.top,
            right = boundsF.right,
            bottom = boundsF.bottom
        )
    }

    fun lineTo(x: Float, y: Float) {
        this.path.lineTo(x, y)
    }

    fun opPath(first: ComposePathBuilder?, second: ComposePathBuilder?, operation: Int): Boolean {
        val path = this.path
        // Codes 0, 1, 2 and 4 map to named operations; 3 and every other value fall through to
        // XOR.
        val op = when (operation) {
            0 -> Path.Op.DIFFERENCE
            1 -> Path.Op.INTERSECT
            4 -> Path.Op.REVERSE_DIFFERENCE
            2 -> Path.Op.UNION
            else -> Path.Op.XOR
        }
        val firstPath = first?.path
            ?: throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        val secondPath = second?.path
            ?: throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        // Path.op writes first combined with second into this builder's own path, replacing its
        // contents, and the Boolean reports whether the operation succeeded.
        return path.op(firstPath, secondPath, op)
    }

    fun reset() {
        this.path.reset()
    }

    /**
     * Translates the path by an offset packed as two float bit patterns (x in the high 32 bits).
     */
    fun translate(offset: Long) {
        if (matrix == null) {
            matrix = Matrix()
        } else {
            matrix!!.reset()
        }
        // Example: x 3f and y 5f arrive as the bits of 3f shifted left 32, or-ed with the bits of
        // 5f; shr 32 recovers x, and masking the low 32 bits recovers y.
        matrix!!.setTranslate(
            Float.fromBits((offset shr 32).toInt()),
            Float.fromBits((offset and 4294967295L).toInt())
        )
        path.transform(matrix!!)
    }

    companion object {
        /**
         * Appends source at zero offset; a null source skips the let and reaches the throw.
         */
        fun addPath(target: ComposePathBuilder, source: ComposePathBuilder?) {
            source?.let {
                target.path.addPath(it.path, 0f, 0f)
                return
            }
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }

        fun addRect(target: ComposePathBuilder, rect: FloatRect) {
            // The direction is fixed to counter-clockwise, so the when below always yields CCW.
            val direction = ComposeDirection.CounterClockwise
            val left = rect.left
            val top = rect.top
            val right = rect.right
            val bottom = rect.bottom
            // Any NaN edge goes to ThrowHelper.fail before the shared RectF is changed.
            if (left.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                ThrowHelper.fail("Invalid rectangle, make sure no value is NaN")
            }
            if (target.rectF == null) {
                target.rectF = RectF()
            }
            val rectF = target.rectF!!
            rectF.set(left, top, right, bottom)
            val platformDirection = when (direction) {
                ComposeDirection.CounterClockwise -> Path.Direction.CCW
                ComposeDirection.Clockwise -> Path.Direction.CW
            }
            target.path.addRect(target.rectF!!, platformDirection)
        }

        fun addRoundRect(target: ComposePathBuilder, roundRect: RoundRect) {
            val direction = ComposeDirection.CounterClockwise
            if (target.rectF == null) {
                target.rectF = RectF()
            }
            val rectF = target.rectF!!
            rectF.set(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom)
            if (target.radii == null) {
                target.radii = FloatArray(8)
            }
            // Each corner radius packs x in the high 32 bits and y in the low 32 bits
            val radii = target.radii!!
            // The slots follow the platform order top-left, top-right, bottom-right, bottom-left,
            // each as an x then y pair.
            var radius = roundRect.topLeft
            radii[0] = Float.fromBits((radius shr 32).toInt())
            radii[1] = Float.fromBits((radius and 4294967295L).toInt())
            radius = roundRect.topRight
            radii[2] = Float.fromBits((radius shr 32).toInt())
            radii[3] = Float.fromBits((radius and 4294967295L).toInt())
            radius = roundRect.bottomRight
            radii[4] = Float.fromBits((radius shr 32).toInt())
            radii[5] = Float.fromBits((radius and 4294967295L).toInt())
            radius = roundRect.bottomLeft
            radii[6] = Float.fromBits((radius shr 32).toInt())
            radii[7] = Float.fromBits((radius and 4294967295L).toInt())
            val platformDirection = when (direction) {
                ComposeDirection.CounterClockwise -> Path.Direction.CCW
                ComposeDirection.Clockwise -> Path.Direction.CW
            }
            target.path.addRoundRect(
                target.rectF!!,
                target.radii!!,
                platformDirection
            )
        }
    }
}
