package ai.fenribex.grammargpt.feature.home

import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback


/**
 * Callback for handling activity results
 *
 * On a successful result it hides the upgrade views and marks the purchase from discount.
 *
 * @property fragment Reference to FeatureHomeFragment for UI updates
 */
class FeatureHomeResultCallback(private val fragment: FeatureHomeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Only RESULT_OK counts. A cancelled or other result leaves the upgrade views and discount
        // state unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.hideUpgradeViews()

            fragment.markOnPurchaseFromDiscount()
        }
    }
}
