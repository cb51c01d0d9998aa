package unnamed

import android.graphics.Matrix
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

import com.canhub.cropper.CropOverlayView

/**
 * Animates the crop window, its corner points and the image matrix from the start values to the
 * end values. The caller must fill both sets of values before starting. The animation is its own
 * listener.
 */
internal class CropWindowAnimation(imageView: ImageView, cropOverlayView: CropOverlayView) : Animation() , Animation.AnimationListener{

    /** the start crop corner points to interpolate from  */
    val startPoints = FloatArray(8)

    /** the target end crop corner points to animate to in the animation  */
    val endPoints = FloatArray(8)

    /** the start crop window rectangle to interpolate between it and end rectangle  */
    val startRect = RectF()

    /** the target end crop window rectangle to animate to in the animation  */
    val endRect = RectF()

    /** the start image matrix values to interpolate between them and end matrix  */
    val startMatrix = FloatArray(9)

    /** the target end image matrix values to animate to in the animation  */
    val endMatrix = FloatArray(9)

    val imageView: ImageView
    val cropOverlayView: CropOverlayView

    init {
        this.imageView = imageView
        this.cropOverlayView = cropOverlayView
        // Runs for 300 ms. fillAfter keeps the final frame applied once the animation ends.
        duration = 300
        fillAfter = true
        interpolator = AccelerateDecelerateInterpolator()
        setAnimationListener(this)
    }
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        // Detaches the animation from the view after the last frame.
        imageView.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {
    }


    /** linear interpolate between the start/end values to set the current animation state */
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

        // interpolate the crop window edge coordinates
        val newRect = RectF(
            TextUtils3.lerpScaled(endRect.left, startRect.left, interpolatedTime, startRect.left),
            TextUtils3.lerpScaled(endRect.top, startRect.top, interpolatedTime, startRect.top),
            TextUtils3.lerpScaled(endRect.right, startRect.right, interpolatedTime, startRect.right),
            TextUtils3.lerpScaled(endRect.bottom, startRect.bottom, interpolatedTime, startRect.bottom)
        )

        // interpolate the crop corners coordinates
        val points = FloatArray(8)
        // Eight values: x and y for each of the four corners.
        for (i in points.indices) {
            points[i] = TextUtils3.lerpScaled(
                endPoints[i],
                startPoints[i],
                interpolatedTime,
                startPoints[i]
            )
        }

        // move the interpolated coordinates to the cropping window
        cropOverlayView.setCropWindowRect(newRect)
        // Bounds are given in view size so the overlay can clamp the window to the image.
        cropOverlayView.setBounds(points, imageView.width, imageView.height)
        cropOverlayView.invalidate()

        // interpolate the image matrix to calculate and set the frame matrix
        val matrix = FloatArray(9)
        for (i in matrix.indices) {
            matrix[i] = TextUtils3.lerpScaled(endMatrix[i], startMatrix[i], interpolatedTime, startMatrix[i])
        }
        // This sets the interpolated matrix on the view. The invalidate call below is what makes
        // the change get drawn.
        val frameMatrix = Matrix()
        frameMatrix.setValues(matrix)
        imageView.imageMatrix = frameMatrix
        imageView.invalidate()
    }


}
