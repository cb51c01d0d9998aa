/*
 * Refreshes the subscription-terms text of the full-plans store screen when it is notified of a
 * change. It reads product details from the activity's adapter and both store configs, then saves
 * the product count in activity.selectedPosition as a marker.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreB2s01FullPlansBinding
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01FullPlansActivity

class SubscriptionTermsObserver(private val activity: DirectStoreB2S01FullPlansActivity, private val binding: ActivityDirectStoreB2s01FullPlansBinding) :
    HB1() {

    override fun onChanged() {
        // The redraw is skipped when the marker already equals the count: with 3 products and
        // selectedPosition 3 nothing runs, while null or 2 redraws.
        if (activity.selectedPosition == null || activity.selectedPosition != activity.adapter.productDetails.size) {
            binding.subscriptionTermsView.setTextColor(R.color.black)
            binding.subscriptionTermsView.setSubscriptionTermInformation(
                activity.adapter.productDetails,
                activity.directStoreConfig,
                activity.findStoreConfig(),
                SubscriptionTermAction(activity, 2)
            )
            activity.selectedPosition = activity.adapter.productDetails.size
        }
    }
}
