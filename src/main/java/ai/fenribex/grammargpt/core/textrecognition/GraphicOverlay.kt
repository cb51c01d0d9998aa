package ai.fenribex.grammargpt.core.textrecognition

import ai.fenribex.grammargpt.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import unnamed.OverlayGraphic

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * image. The creator can add graphics objects and clear them, triggering the appropriate drawing
 * and invalidation within the view.
 *
 * Supports scaling and mirroring of the graphics relative to the preview image's dimensions. The
 * idea is that detection items are expressed in terms of the image size, but need to be scaled up
 * to the full view size, and optionally mirrored.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?, defStyle: Int) : View(context, attrs, defStyle) {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Guards graphics, the preview size and the flip flag. onDraw holds it while it recomputes the
   * matrix and draws.
   */
  val lock = Any()

  var previewWidth = 0
  var previewHeight = 0

  // Matrix for transforming from image coordinates to overlay view coordinates
  val transformationMatrix = Matrix()
  /** The scale factor currently applied from image to view coordinates. */
  var widthScaleFactor = 1.0f
  var widthOffset = 0f // Offset of the scaled content from the view edges
  var heightOffset = 0f

  // Flag whether the transformation matrix needs to be recalculated
  var needUpdateTransformation = true

  // Whether the image is mirrored horizontally.
  var isImageFlipped = false

  // Graphics currently attached to this overlay
  val graphics = ArrayList<OverlayGraphic>()

  val imageWidth: Int
    get() = previewWidth

  val imageHeight: Int
    get() = previewHeight

  // Update transformation when layout changes
  init {
    // A new view size changes the aspect ratio, so the matrix is rebuilt on the next draw.
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      needUpdateTransformation = true
    }
  }

  // Adds a graphic to be rendered
  fun addGraphic(graphic: OverlayGraphic) {
    // This does not invalidate, so the graphic shows up on the next draw.
    synchronized(lock) {
      graphics.add(graphic)
    }
  }

  // Clears all graphics to be rendered
  fun clear() {
    synchronized(lock) {
      graphics.clear()
    }
    postInvalidate()
  }

  /**
   * Sets the preview image source dimensions so that graphics can be scaled back to the view.
   */
  fun setPreview(previewWidth: Int, previewHeight: Int, isImageFlipped: Boolean) {
    // A zero size would divide by zero in the aspect ratio and scale factor.
    check(previewWidth > 0) {
      context.getString(R.string.text_image_width_must_be_positive)
    }
    check(previewHeight > 0) {
      context.getString(R.string.text_image_height_must_be_positive)
    }

    synchronized(lock) {
      this.previewWidth = previewWidth
      this.previewHeight = previewHeight
      this.isImageFlipped = isImageFlipped
      needUpdateTransformation = true
    }
    postInvalidate()
  }

  /**
   * Updates the transformation matrix for scaling and mirroring preview coordinates to view.
   */
  fun updateTransformation() {
    // Until a preview size is set, the matrix stays as it was.
    if (needUpdateTransformation && previewWidth > 0 && previewHeight > 0) {
      val viewAspectRatio = width.toFloat() / height
      val previewAspectRatio = previewWidth.toFloat() / previewHeight

      widthOffset = 0f
      heightOffset = 0f

      // Example: a 1080x1920 view (0.5625) and a 640x480 preview (1.333) take the else branch.
      // Scale is 1920/480 = 4 and widthOffset is (1920*1.333-1080)/2 = 740.
      if (viewAspectRatio > previewAspectRatio) {
        // Preview scaled by view width
        widthScaleFactor = width.toFloat() / previewWidth
        // The scaled preview is taller than the view, so half the excess is cropped from top and
        // bottom.
        heightOffset = (width / previewAspectRatio - height) / 2
      } else {
        // Preview scaled by view height
        widthScaleFactor = height.toFloat() / previewHeight
        widthOffset = (height * previewAspectRatio - width) / 2
      }

      transformationMatrix.reset()
      transformationMatrix.setScale(widthScaleFactor, widthScaleFactor)
      // Scaling comes first, so the offsets are in view pixels.
      transformationMatrix.postTranslate(-widthOffset, -heightOffset)

      if (isImageFlipped) {
        // This mirrors about the view centre after cropping, so the flipped content stays centred.
        transformationMatrix.postScale(-1f, 1f, width / 2f, height / 2f)
      }

      needUpdateTransformation = false
    }
  }

  // Draws the overlay with its associated graphic objects.
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    synchronized(lock) {
      updateTransformation()
      graphics.forEach {
        it.draw(canvas)
      }
    }
  }
}
