/*
 * Pairs an optional source image Uri with the cropper's settings.
 */
package unnamed

import android.net.Uri
import com.canhub.cropper.CropImageOptions

data class CropImageContractOptions(
    val uri: Uri?,
    val cropImageOptions: CropImageOptions,
)
