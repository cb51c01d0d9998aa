package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.view.doOnLayout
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
    private var placeholderColor = Color.TRANSPARENT
    private var topFade = 0f
    private val fadePaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    private var captureSource: View? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BlurBackdropView, defStyle, 0)
        val corner = a.getDimension(R.styleable.BlurBackdropView_blurCornerRadius, 0f)
        topCornerRadius = a.getDimension(R.styleable.BlurBackdropView_blurTopCornerRadius, corner)
        bottomCornerRadius = a.getDimension(R.styleable.BlurBackdropView_blurBottomCornerRadius, corner)
        blurRadius = max(1f, a.getDimension(R.styleable.BlurBackdropView_blurRadius, 8f))
        overlayColor = a.getColor(R.styleable.BlurBackdropView_blurOverlayColor, Color.TRANSPARENT)
        a.recycle()
    }

    /** Drawn until a capture exists. */
    fun setPlaceholderColor(color: Int) {
        placeholderColor = color
        invalidate()
    }

    /** The top [fadePx] pixels fade in from transparent. */
    fun setTopFade(fadePx: Float) {
        topFade = fadePx
        fadePaint.shader = LinearGradient(0f, 0f, 0f, fadePx, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
        invalidate()
    }

    /** The view whose drawing is blurred, instead of the parent. */
    fun setCaptureSource(view: View) {
        captureSource = view
    }

    /** Blurs what [view] draws, captured again each time it scrolls. */
    fun setScrollSource(view: View) {
        setCaptureSource(view)
        view.setOnScrollChangeListener { _, _, _, _, _ -> rebuild() }
    }

    /** Captures once this view is laid out, at once if it already is. */
    fun captureWhenLaidOut() = doOnLayout { rebuild() }

    fun rebuild() {
        val parentView = captureSource ?: parent as? View ?: return
        if (width == 0 || height == 0) return
        val scale = 1f / blurRadius
        val bitmap = Bitmap.createBitmap(
            max(1, (width * scale).toInt()), max(1, (height * scale).toInt()), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        if (captureSource == null) {
            canvas.translate(-left.toFloat(), -top.toFloat())
        } else {
            // This view's place inside the source, from both places on screen.
            val mine = IntArray(2).also { getLocationInWindow(it) }
            val source = IntArray(2).also { parentView.getLocationInWindow(it) }
            canvas.translate((source[0] - mine[0]).toFloat(), (source[1] - mine[1]).toFloat())
        }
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
        val layer = if (topFade > 0f) canvas.saveLayer(bounds, null) else canvas.save()
        canvas.clipPath(clipPath)
        val captured = blurredBitmap?.takeUnless { it.isRecycled }
        if (captured != null) canvas.drawBitmap(captured, null, bounds, bitmapPaint) else canvas.drawColor(placeholderColor)
        canvas.drawColor(overlayColor)
        if (topFade > 0f) canvas.drawRect(0f, 0f, bounds.right, topFade, fadePaint)
        canvas.restoreToCount(layer)
    }
}
