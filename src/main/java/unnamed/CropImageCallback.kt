/*
 * Handles a crop activity's image-source results by kind: kind 0 receives a picked Uri, while any
 * other kind receives a Boolean success flag and then uses the Uri already held in activity.a0. A
 * usable Uri is stored in activity.F and passed to H's setImageUriAsync; a null Uri or a false
 * flag calls o0 instead.
 */
package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageActivity

class CropImageCallback(val activity: CropImageActivity, val kind: Int) : ActivityResultCallback {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val uri = result as Uri?
                if (uri == null) {
                    activity.o0()
                } else {
                    activity.F = uri
                    // When H is null, the Uri is still stored in F but nothing is loaded.
                    activity.H?.setImageUriAsync(uri)
                }
            }

            else -> {
                val isSuccess = result as Boolean
                if (isSuccess) {
                    val currentUri = activity.a0
                    if (currentUri == null) {
                        activity.o0()
                    } else {
                        activity.F = currentUri
                        activity.H?.setImageUriAsync(currentUri)
                    }
                } else {
                    activity.o0()
                }
            }
        }
    }
}
