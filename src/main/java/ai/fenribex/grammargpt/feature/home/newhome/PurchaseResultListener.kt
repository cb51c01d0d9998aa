/*
 * Handles the result of the purchase screen. Only on RESULT_OK does it report success to the
 * fragment and then mark the purchase as coming from the discount. Any other result code is
 * ignored.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class PurchaseResultListener(private val fragment: FeatureHomeV2Fragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.onPurchaseSucceeded()
            fragment.markOnPurchaseFromDiscount()
        }
    }
}
