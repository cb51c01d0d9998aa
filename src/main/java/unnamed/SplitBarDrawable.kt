/*
 * A single Drawable with two behaviours, chosen by the constructor: kind 0 delegates to drawables
 * held in an ActionBarContainer, and kind 1 draws a shimmer from a ShimmerState. The constructor
 * is private, so kind always matches the type of target and each cast holds. Kind 0 ignores alpha
 * and colour filters and reports unknown opacity. Kind 1 forwards them to the shimmer paint and
 * reports translucent.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.ActionBarContainer

class SplitBarDrawable private constructor(val kind: Int, val target: Any) : Drawable() {
    constructor(container: ActionBarContainer) : this(0, container)
    constructor(shimmer: ShimmerState) : this(1, shimmer)

    override fun getOutline(outline: Outline) {
        when (kind) {
            0 -> { val container = target as ActionBarContainer; 
                // When g is set, the outline comes from f if it is non-null.
                if (container.g) { container.f?.getOutline(outline) } else { container.d?.getOutline(outline) } }
            else -> super.getOutline(outline)
        }
    }

    override fun draw(canvas: Canvas) {
        // Kind 1 draws nothing until the paint has a shader. The shader matrix is then rotated 20
        // degrees about the bounds centre and shifted horizontally by offset, so changing offset
        // moves the shimmer along the path.
        when (kind) {
            0 -> { val container = target as ActionBarContainer; 
                // When g is false, d is drawn first and e is drawn over it only if e is non-null
                // and h is set.
                if (container.g) { container.f?.draw(canvas) } else { container.d?.draw(canvas); if (container.e != null && container.h) container.e.draw(canvas) } }
            else -> { val shimmer = target as ShimmerState; val shader = shimmer.paint.shader; if (shader != null) { shimmer.matrix.setRotate(20f, bounds.exactCenterX(), bounds.exactCenterY()); shimmer.matrix.postTranslate(shimmer.offset, 0f); shader.setLocalMatrix(shimmer.matrix); canvas.drawPath(shimmer.path, shimmer.paint) } }
        }
    }

    override fun setAlpha(alpha: Int) {
        when (kind) {
            0 -> { }
            else -> (target as ShimmerState).paint.setAlpha(alpha)
        }
    }

    override fun setColorFilter(filter: ColorFilter?) {
        when (kind) {
            0 -> { }
            else -> { val shimmer = target as ShimmerState; shimmer.paint.setColorFilter(filter) }
        }
    }

    @Suppress("deprecation")
    override fun getOpacity(): Int {
        return when (kind) {
            0 -> PixelFormat.UNKNOWN
            else -> PixelFormat.TRANSLUCENT
        }
    }
}
