/*
 * Builds the settings for the CanHub cropper from a single theme color. All line sizes are
 * multiplied by display density so they keep the same physical size across screens; at density 3
 * the border is 6 px and corner marks are 60 px long. Output is PNG, and guidelines are always
 * shown.
 */
package unnamed

import ai.fenribex.grammargpt.R

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.core.content.ContextCompat
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

object CropOptionsFactory {

    /**
     * Creates the CropImageOptions used for cropping images.
     */
    @JvmStatic
    fun createCropImageOptions(context: Context): CropImageOptions {
        val density = context.resources.displayMetrics.density
        val davyGray = ContextCompat.getColor(context, R.color.davy_gray)

        // Semi-transparent davy gray (160 alpha = ~63% opacity)
        val overlayColor = Color.argb(
            160,
            Color.red(davyGray),
            Color.green(davyGray),
            Color.blue(davyGray)
        )

        // Guidelines reuse the translucent overlay color. The background outside the crop area is
        // black at alpha 180 of 255.
        val baseCropImageOptions = CropImageOptions(
            outputCompressFormat = Bitmap.CompressFormat.PNG,
            guidelines = CropImageView.Guidelines.ON,
            borderLineThickness = 2f * density,
            borderLineColor = davyGray,
            borderCornerThickness = 4f * density,
            borderCornerOffset = 0f,
            borderCornerLength = 20f * density,
            borderCornerColor = davyGray,
            guidelinesThickness = 1f * density,
            guidelinesColor = overlayColor,
            backgroundColor = Color.argb(180, 0, 0, 0)
        )
        return baseCropImageOptions
    }
}
