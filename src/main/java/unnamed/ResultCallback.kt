/*
 * Serves a FreeUsageFragment as both an activity-result callback, whose branch is picked by kind,
 * and a window-insets listener. Kind 0 tells the listener of a RESULT_OK, kind 1 forwards
 * recognized text and its source and then requests an interstitial, and any other kind takes the
 * result as a Uri and launches cropping. The insets handler keeps the last keyboard state in
 * cachedPremium.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ResultCallback(
    val viewModel: FreeUsageFragment,
    val kind: Int,
) : ActivityResultCallback, InsetsListener {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 expect an ActivityResult; any other result type makes the cast
                // throw.
                val data = result as ActivityResult
                if (data.resultCode == Activity.RESULT_OK) {
                    viewModel.listener?.onActivityResultOk()
                }
            }

            1 -> {
                val data = result as ActivityResult
                if (data.resultCode == Activity.RESULT_OK) {
                    viewModel.textRecognitionListener?.onTextRecognized(
                        data.data?.getStringExtra("DATA_TEXT_RECOGNITION_RESULT"),
                        data.data?.getStringExtra("DATA_TEXT_RECOGNITION_SOURCE"),
                    )
                    viewModel.showInterstitialAd(EventInterstitialAds.QUOTA_LIMIT)
                }
            }

            else -> {
                val uri = result as Uri?
                val context = viewModel.context
                if (uri != null && context != null) {
                    val request = CropImageRequest(uri, CropOptionsFactory.create(context))
                    viewModel.cropImageLauncher.launch(request)
                }
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val imeVisible = insets.impl.getInsets(8).bottom > 0
        // Reacting only to changes keeps repeated inset passes from reposting the same state; the
        // posted call runs after this dispatch returns.
        if (viewModel.cachedPremium != imeVisible ) {
            viewModel.cachedPremium = imeVisible
            v.post { viewModel.onKeyboardVisibilityChanged(imeVisible) }
        }
        return insets
    }
}
