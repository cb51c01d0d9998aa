/*
 * Handles the crop result for DailyFreeUsageFragment. When a cropped image URI arrives and the
 * fragment still has a context, it records a scan for the current feature, puts the text
 * recognition listener into loading, and runs text detection on the IO dispatcher. An error, a
 * missing URI or a detached fragment ends the callback before anything is tracked.
 */
package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppUtilities
import unnamed.CropResult

class UriResultCallback(
    private val fragment: DailyFreeUsageFragment
) : ActivityResultCallback<CropResult> {

    override fun onActivityResult(result: CropResult) {
        if (result.error != null) return  // Early exit if the result carries an error

        val imageUri = result.resultUri ?: return  // Early exit if no URI

        val context = fragment.context ?: return  // Early exit if no context

        // A null endpoint becomes an empty key. A key that matches no Endpoint entry is tracked as
        // GRAMMAR, while detectTextFromUri still receives the raw key.
        val endpoint = fragment.endpoint?.key ?: ""
        val feature = Endpoint.entries.firstOrNull { it.key == endpoint } ?: Endpoint.GRAMMAR

        AppUtilities.trackScanCheck(feature)  // Track scan action

        // Loading is switched on before the launch, so the indicator shows while detection runs
        // off the main thread.
        fragment.textRecognitionListener?.setLoading(true)

        fragment.lifecycleScope.launch(Dispatchers.IO) {
            detectTextFromUri(context = context, imageUri = imageUri, fragment = fragment, endpoint = endpoint)
        }
    }
}
