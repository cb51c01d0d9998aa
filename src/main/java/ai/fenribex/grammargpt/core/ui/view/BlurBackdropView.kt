package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

/**
 * A frosted backdrop: [rebuild] captures what the parent draws behind this view at 1/[blurRadius]
 * size, and drawing it back at full size with bitmap filtering blurs it. The overlay colour is
 * drawn on top, inside corners rounded by [topCornerRadius] and [bottomCornerRadius].
 */
class BlurBackdropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    @JvmField
    var blurredBitmap: Bitmap? = null

    var topCornerRadius: Float
    var bottomCornerRadius: Float
    private val blurRadius: Float
    private val overlayColor: Int
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val clipPath = Path()
    private val bounds = RectF()
    private var capturing = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BlurBackdropView, defStyle, 0)
        val corner = a.getDimension(R.styleable.BlurBackdropView_blurCornerRadius, 0f)
        topCornerRadius = a.getDimension(R.styleable.BlurBackdropView_blurTopCornerRadius, corner)
        bottomCornerRadius = a.getDimension(R.styleable.BlurBackdropView_blurBottomCornerRadius, corner)
        blurRadius = max(1f, a.getDimension(R.styleable.BlurBackdropView_blurRadius, 8f))
        overlayColor = a.getColor(R.styleable.BlurBackdropView_blurOverlayColor, Color.TRANSPARENT)
        a.recycle()
    }

    fun rebuild() {
        val parentView = parent as? View ?: return
        if (width == 0 || height == 0) return
        val scale = 1f / blurRadius
        val bitmap = Bitmap.createBitmap(
            max(1, (width * scale).toInt()), max(1, (height * scale).toInt()), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        canvas.translate(-left.toFloat(), -top.toFloat())
        // This view skips its own drawing while the parent is captured.
        capturing = true
        try {
            parentView.draw(canvas)
        } finally {
            capturing = false
        }
        blurredBitmap?.recycle()
        blurredBitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (capturing) return
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val t = topCornerRadius
        val b = bottomCornerRadius
        clipPath.reset()
        clipPath.addRoundRect(bounds, floatArrayOf(t, t, t, t, b, b, b, b), Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        blurredBitmap?.takeUnless { it.isRecycled }?.let { canvas.drawBitmap(it, null, bounds, bitmapPaint) }
        canvas.drawColor(overlayColor)
        canvas.restore()
    }
}
